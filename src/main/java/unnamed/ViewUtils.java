package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Row of the emergency call screen that shows one emergency number.
 */
public class ViewUtils {

    public static View inflate(LayoutInflater inflater, int number) {
        View row = inflater.inflate(android.R.layout.simple_list_item_1, null);
        ((TextView) row.findViewById(android.R.id.text1)).setText(String.valueOf(number));
        return row;
    }
}
