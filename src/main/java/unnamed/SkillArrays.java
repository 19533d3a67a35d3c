package unnamed;

import com.galranix.cardiac.core.network.api.firstresponder.signup.model.code.Skill;

import java.util.List;

/**
 * Turns the server's skill list into the parallel arrays the skill spinners take: the names shown
 * and the Skill entities, index for index.
 */
public final class SkillArrays {

    private SkillArrays() {
    }

    public static String[] toNames(List<Skill> skills) {
        if (skills == null) return new String[0];
        String[] names = new String[skills.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = skills.get(i).getName();
        }
        return names;
    }

    public static Skill[] toArray(List<Skill> skills) {
        if (skills == null) return new Skill[0];
        return skills.toArray(new Skill[0]);
    }
}
