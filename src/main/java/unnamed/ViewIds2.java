/*
 * Maps view names to int view IDs as static constants, so code can refer to views by name. The
 * literal entries rise strictly from top to bottom, in the same order as their names. The three
 * customactivityoncrash entries instead copy R.id values from the imported library's resource
 * class. There are no methods or instance state.
 */
package unnamed;

import cat.ereza.customactivityoncrash.R;

/**
 * Everything here is static, so the class never needs an instance.
 */
public final class ViewIds2 {
    /**
     * Each literal is a static final int, which is a compile-time constant, so the compiler copies
     * its value into every class that reads it. A changed number reaches those callers only after
     * they are recompiled.
     */
    public static final int action_bar = 2131361840;
    public static final int action_bar_activity_content = 2131361841;
    public static final int action_bar_container = 2131361842;
    public static final int action_bar_root = 2131361843;
    public static final int action_bar_spinner = 2131361844;

    public static final int action_bar_subtitle = 2131361845;
    public static final int action_bar_title = 2131361846;
    public static final int action_container = 2131361847;

    public static final int action_context_bar = 2131361848;
   
    public static final int action_divider = 2131361849;
    public static final int action_image = 2131361850;

    public static final int action_menu_divider = 2131361851;
    public static final int action_menu_presenter = 2131361852;
    public static final int action_mode_bar = 2131361853;
    public static final int action_mode_bar_stub = 2131361854;
    public static final int action_mode_close_button = 2131361855;
  
    /**
     * The literals are not contiguous: action_mode_close_button is 2131361855 and action_text is
     * 2131361859. A missing ID cannot be found by counting from a neighbour.
     */
    public static final int action_text = 2131361859;
    
    public static final int actions = 2131361861;
    public static final int activity_chooser_view_content = 2131361862;
    public static final int add = 2131361863;
    /**
     * add is 2131361863 and alertTitle is 2131361885, another stretch where no values are listed.
     */
    public static final int alertTitle = 2131361885;
 
    public static final int async = 2131361897;
 
    public static final int blocking = 2131361905;

	
    public static final int buttonPanel = 2131361946;
  
    public static final int checkbox = 2131361961;
   
    public static final int chronometer = 2131361965;

    public static final int contentPanel = 2131361985;
   
    public static final int custom = 2131361997;
   
    public static final int customPanel = 2131361999;
   
    /**
     * These three take their values from the library's R.id rather than a number typed here. They
     * therefore follow that library's resource table, and their place in the rising order is not
     * fixed by this class.
     */
    public static final int customactivityoncrash_error_activity_image = R.id.customactivityoncrash_error_activity_image;
    public static final int customactivityoncrash_error_activity_more_info_button = R.id.customactivityoncrash_error_activity_more_info_button;
    public static final int customactivityoncrash_error_activity_restart_button = R.id.customactivityoncrash_error_activity_restart_button;
   
    /**
     * The literal values resume here and keep rising from customPanel's 2131361999.
     */
    public static final int decor_content_parent = 2131362008;
  
    public static final int default_activity_button = 2131362009;
   
 
    public static final int edit_query = 2131362048;
   
    public static final int expand_activities_button = 2131362056;
   
    public static final int expanded_menu = 2131362057;
  

    public static final int forever = 2131362091;
   

  
    public static final int home = 2131362120;
    public static final int icon = 2131362134;

    public static final int icon_group = 2131362138;

    public static final int image = 2131362143;
    public static final int info = 2131362157;
    public static final int italic = 2131362164;
 

    
    /**
     * line1 and line3 have consecutive values, 2131362214 and 2131362215, even though their names
     * skip a number.
     */
    public static final int line1 = 2131362214;
    public static final int line3 = 2131362215;
    public static final int listMode = 2131362217;
    public static final int list_item = 2131362218;
  

    public static final int message = 2131362293;

    public static final int multiply = 2131362303;

    public static final int none = 2131362324;
    public static final int normal = 2131362325;
 
    public static final int notification_background = 2131362330;
    public static final int notification_main_column = 2131362331;
    public static final int notification_main_column_container = 2131362332;

    public static final int parentPanel = 2131362347;
 

    public static final int progress_circular = 2131362403;
    public static final int progress_horizontal = 2131362404;

    public static final int radio = 2131362409;
   

    public static final int right_icon = 2131362423;
    public static final int right_side = 2131362424;
  

    public static final int screen = 2131362436;
   
    public static final int scrollIndicatorDown = 2131362439;
    public static final int scrollIndicatorUp = 2131362440;

    public static final int scrollView = 2131362443;
  
    /**
     * The search entries from here to search_go_btn take the six consecutive values 2131362449 to
     * 2131362454.
     */
    public static final int search_badge = 2131362449;
    public static final int search_bar = 2131362450;
    public static final int search_button = 2131362451;
    public static final int search_close_btn = 2131362452;
    public static final int search_edit_frame = 2131362453;
    public static final int search_go_btn = 2131362454;
    
  
    /**
     * After search_go_btn the values jump to 2131362457, so the search entries are not one
     * unbroken run.
     */
    public static final int search_mag_icon = 2131362457;
    public static final int search_plate = 2131362458;
    
    public static final int search_src_text = 2131362460;
    public static final int search_voice_btn = 2131362461;
    
    
    public static final int select_dialog_listview = 2131362471;
    
    
  

    public static final int shortcut = 2131362478;
    
   

    public static final int spacer = 2131362497;
   
    public static final int split_action_bar = 2131362502;
 
    /**
     * src_atop, src_in and src_over take the consecutive values 2131362506 to 2131362508.
     */
    public static final int src_atop = 2131362506;
    public static final int src_in = 2131362507;
    public static final int src_over = 2131362508;
  
  

    public static final int submenuarrow = 2131362519;
  
    public static final int submit_area = 2131362520;

  
    public static final int tabMode = 2131362527;
   
    
    public static final int tag_transition_group = 2131362533;
  
    public static final int text = 2131362544;
    public static final int text2 = 2131362545;
    
    public static final int textSpacerNoButtons = 2131362552;
    public static final int textSpacerNoTitle = 2131362553;
  
    public static final int time = 2131362565;
    public static final int title = 2131362571;

    public static final int titleDividerNoCustom = 2131362573;
 
    public static final int title_template = 2131362576;


    public static final int topPanel = 2131362580;
  

    public static final int uniform = 2131362615;

    public static final int up = 2131362617;
 

 
    /**
     * This is the largest literal. A new literal entry keeps the rising order only if it goes in
     * by value, not simply at the end.
     */
    public static final int wrap_content = 2131362665;
}
