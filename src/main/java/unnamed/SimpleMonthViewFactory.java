/*
 * Creates a SimpleMonthView for a context, passing no attribute set and the inherited field a.
 */
package unnamed;

import android.content.Context;

import com.wdullaer.materialdatetimepicker.date.MonthView;
import com.wdullaer.materialdatetimepicker.date.SimpleMonthView;

public class SimpleMonthViewFactory
extends xa3 {
    public SimpleMonthViewFactory(ta3 controller) {
        super(controller);
    }

    @Override
    public MonthView createMonthView(Context context) {
        return new SimpleMonthView(context, null, this.a);
    }
}
