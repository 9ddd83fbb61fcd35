/*
 * Checks that NotImplementedFunction returns the shared FUNCTION_NOT_IMPLEMENTED error, compared
 * by identity, given no arguments, a null and zeros.
 */
package unnamed;

import static org.junit.Assert.assertSame;

import org.apache.poi.hssf.record.formula.eval.ErrorEval;
import org.apache.poi.hssf.record.formula.eval.Eval;
import org.junit.Test;

public class NotImplementedFunctionTest {

    @Test
    public void yieldsTheNotImplementedError() {
        assertSame(ErrorEval.FUNCTION_NOT_IMPLEMENTED,
                new NotImplementedFunction().evaluate(new Eval[0], null, 0, 0, 0));
    }
}
