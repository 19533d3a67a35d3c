package unnamed;

import android.content.Context;

/**
 * Made with the skills step's presenter. The skills come with the signup data
 * ("CONFIG_AVAILABLE_SKILLS" of the code-validation reply), so there is nothing more to load.
 */
public class SkillLoader {

    public ActivityHost host;
    public Context context;

    public SkillLoader(ActivityHost host, Context context) {
        this.host = host;
        this.context = context;
    }
}
