/*
 * Maps each KotlinClassHeader.Kind ordinal to a switch case number: MULTIFILE_CLASS_PART gives 1,
 * FILE_FACADE gives 2, and every other kind keeps the default 0.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;

// Switch lookup table for ClassHeader.Kind values.
public final class FileTypeSwitchMap {
    public static final int[] $SwitchMap$unnamed$ClassHeader$Kind = new int[KotlinClassHeader.Kind.values().length];

    static {
        $SwitchMap$unnamed$ClassHeader$Kind[KotlinClassHeader.Kind.MULTIFILE_CLASS_PART.ordinal()] = 1;
        $SwitchMap$unnamed$ClassHeader$Kind[KotlinClassHeader.Kind.FILE_FACADE.ordinal()] = 2;
    }
}
