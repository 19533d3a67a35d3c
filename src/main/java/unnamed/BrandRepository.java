package unnamed;

import android.content.Context;

import com.galranix.cardiac.core.network.api.aed.model.Brand;

import org.aedmap.swissheart.R;

/** The AED brands of the device card, from the aed_brands array; a brand's id is its position + 1. */
public class BrandRepository {

    public static String[] getBrandNames(Context context) {
        return context.getResources().getStringArray(R.array.aed_brands);
    }

    public static Brand[] getBrands(Context context) {
        String[] names = getBrandNames(context);
        Brand[] brands = new Brand[names.length];
        for (int i = 0; i < names.length; i++) brands[i] = new Brand(i + 1, names[i]);
        return brands;
    }

    /** The brand with this id, or null. */
    public static Brand getBrand(Context context, int id) {
        for (Brand brand : getBrands(context)) {
            if (brand.getId() == id) return brand;
        }
        return null;
    }
}
