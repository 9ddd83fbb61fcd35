/*
 * Formula function for the Apache POI evaluator whose every call yields the
 * function-not-implemented error value.
 */
package unnamed;

import org.apache.poi.hssf.record.formula.eval.ErrorEval;
import org.apache.poi.hssf.record.formula.eval.Eval;
import org.apache.poi.hssf.record.formula.eval.ValueEval;
import org.apache.poi.hssf.record.formula.functions.FreeRefFunction;
import org.apache.poi.ss.formula.EvaluationWorkbook;

public final class NotImplementedFunction implements FreeRefFunction
{
  /**
   * Whatever the arguments or cell position, the result is ErrorEval.FUNCTION_NOT_IMPLEMENTED.
   */
  @Override
  public ValueEval evaluate(Eval[] args, EvaluationWorkbook ew, int srcRowIndex, int srcColumnIndex, int sheetIndex)
  {
    return ErrorEval.FUNCTION_NOT_IMPLEMENTED;
  }
}
