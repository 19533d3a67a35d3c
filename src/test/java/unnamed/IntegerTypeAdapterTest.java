/*
 * Checks, through a Gson that uses IntegerTypeAdapter for both int and Integer, that numeric
 * strings and whole-valued decimals read as integers. It also checks that an empty string leaves a
 * field as if it were absent, and that a fraction fails with JsonSyntaxException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;

/** The integer adapter AppDataSource registers for int and Integer reads what servers write. */
public class IntegerTypeAdapterTest {

    static class Model {
        Integer boxed;
        /**
         * Starts at 7 so the empty-string case can show that the primitive keeps its initial value
         * instead of becoming 0.
         */
        int primitive = 7;
    }

    private final Gson gson = new GsonBuilder()
            .registerTypeAdapter(int.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .create();

    @Test
    public void readsNumbersAndNumericStringsAndTakesEmptyAsNoValue() {
        Model m = gson.fromJson("{\"boxed\":\"12\",\"primitive\":3.0}", Model.class);
        assertEquals(Integer.valueOf(12), m.boxed);
        assertEquals(3, m.primitive);

        m = gson.fromJson("{\"boxed\":\"\",\"primitive\":\"\"}", Model.class);
        assertNull(m.boxed);
        assertEquals(7, m.primitive);
    }

    @Test(expected = JsonSyntaxException.class)
    public void refusesAFraction() {
        gson.fromJson("{\"boxed\":\"1.5\"}", Model.class);
    }
}
