/*
 * Groups integer resource ids for three sets of floating action button attributes into arrays,
 * with named index constants giving each attribute's position in its array. The index of an
 * attribute in AddFloatingActionButton, FloatingActionButton or FloatingActionsMenu is the
 * constant named with that array's name, an underscore and the attribute. Some constants are
 * assigned in the static block and the rest inline, so all are fixed once the class is
 * initialized.
 */
package unnamed;

public final class StyleableIds {

    static {
        // AddFloatingActionButton has one entry, so its only index is 0.
        AddFloatingActionButton_fab_plusIconColor = 0;
        // Indices 20 to 26 fill the gap between fabType at 19 and hideMotionSpec at 27 among the
        // inline constants.
        FloatingActionButton_fab_colorDisabled = 20;
        FloatingActionButton_fab_colorNormal = 21;
        FloatingActionButton_fab_colorPressed = 22;
        FloatingActionButton_fab_icon = 23;
        FloatingActionButton_fab_size = 24;
        FloatingActionButton_fab_stroke_visible = 25;
        FloatingActionButton_fab_title = 26;
        FloatingActionsMenu_fab_addButtonColorNormal = 0;
        FloatingActionsMenu_fab_addButtonColorPressed = 1;
        FloatingActionsMenu_fab_addButtonPlusIconColor = 2;
        FloatingActionsMenu_fab_addButtonSize = 3;
        FloatingActionsMenu_fab_addButtonStrokeVisible = 4;
        FloatingActionsMenu_fab_expandDirection = 5;
        FloatingActionsMenu_fab_labelStyle = 6;
        FloatingActionsMenu_fab_labelsPosition = 7;
        // The index constants point into these arrays, so changing an array's order or length
        // means updating each matching constant.
        AddFloatingActionButton = (new int[] {
            2130968880
        });
        // 34 entries, matching FloatingActionButton indices 0 to 33; for example, index 23,
        // fab_icon, is the fourth entry of the third row of ten.
        FloatingActionButton = (new int[] {
            2130968645, 2130968646, 2130968656, 2130968833, 2130968849, 2130968850, 2130968854, 2130968855, 2130968856, 2130968857, 
            2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968867, 
            2130968873, 2130968874, 2130968875, 2130968877, 2130968881, 2130968882, 2130968883, 2130968911, 2130968920, 2130969045, 
            2130969140, 2130969152, 2130969167, 2130969302
        });
        // Eight entries, matching FloatingActionsMenu indices 0 to 7.
        FloatingActionsMenu = (new int[] {
            2130968868, 2130968869, 2130968870, 2130968871, 2130968872, 2130968876, 2130968878, 2130968879
        });
    }

    public static final int AddFloatingActionButton_fab_plusIconColor;
    /**
     * Inline values are compile-time constants, so classes that use them keep their own copy and
     * must be recompiled if one changes.
     */
    public static final int FloatingActionButton_backgroundTint = 0;
    public static final int FloatingActionButton_backgroundTintMode = 1;
    public static final int FloatingActionButton_borderWidth = 2;
    public static final int FloatingActionButton_elevation = 3;
    public static final int FloatingActionButton_fabAnimateMenu = 4;
    public static final int FloatingActionButton_fabColor = 5;
    public static final int FloatingActionButton_fabCustomSize = 6;
    public static final int FloatingActionButton_fabElevation = 7;
    public static final int FloatingActionButton_fabIcon = 8;
    public static final int FloatingActionButton_fabIconColor = 9;
    public static final int FloatingActionButton_fabIconPosition = 10;
    public static final int FloatingActionButton_fabMenuGravity = 11;
    public static final int FloatingActionButton_fabMenuStyle = 12;
    public static final int FloatingActionButton_fabRippleColor = 13;
    public static final int FloatingActionButton_fabSize = 14;
    public static final int FloatingActionButton_fabSizes = 15;
    public static final int FloatingActionButton_fabText = 16;
    public static final int FloatingActionButton_fabTextAllCaps = 17;
    public static final int FloatingActionButton_fabTextColor = 18;
    public static final int FloatingActionButton_fabType = 19;
    public static final int FloatingActionButton_fab_colorDisabled;
    public static final int FloatingActionButton_fab_colorNormal;
    public static final int FloatingActionButton_fab_colorPressed;
    public static final int FloatingActionButton_fab_icon;
    public static final int FloatingActionButton_fab_size;
    public static final int FloatingActionButton_fab_stroke_visible;
    public static final int FloatingActionButton_fab_title;
    public static final int FloatingActionButton_hideMotionSpec = 27;
    public static final int FloatingActionButton_hoveredFocusedTranslationZ = 28;
    public static final int FloatingActionButton_maxImageSize = 29;
    public static final int FloatingActionButton_pressedTranslationZ = 30;
    public static final int FloatingActionButton_rippleColor = 31;
    public static final int FloatingActionButton_showMotionSpec = 32;
    public static final int FloatingActionButton_useCompatPadding = 33;
    public static final int FloatingActionsMenu_fab_addButtonColorNormal;
    public static final int FloatingActionsMenu_fab_addButtonColorPressed;
    public static final int FloatingActionsMenu_fab_addButtonPlusIconColor;
    public static final int FloatingActionsMenu_fab_addButtonSize;
    public static final int FloatingActionsMenu_fab_addButtonStrokeVisible;
    public static final int FloatingActionsMenu_fab_expandDirection;
    public static final int FloatingActionsMenu_fab_labelStyle;
    public static final int FloatingActionsMenu_fab_labelsPosition;
    public static final int AddFloatingActionButton[];
    public static final int FloatingActionButton[];
    public static final int FloatingActionsMenu[];
}
