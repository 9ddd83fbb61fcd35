/*
 * Chart series that reports stacking and percentage display by reading flags from its record,
 * which must be a POI LineRecord or the casts throw ClassCastException.
 */
package unnamed;

import org.apache.poi.hssf.record.LineRecord;

public class LineChartOptions extends ChartSeries implements StackableSeries {

    public LineChartOptions(ChartSeries cf2, SeriesData sl) {
        super(cf2, sl);
    }

    @Override
    public boolean isStacked() {
        return ((LineRecord) record).isStacked();
    }

    @Override
    public boolean isPercentage() {
        return ((LineRecord) record).isDisplayAsPercentage();
    }

}
