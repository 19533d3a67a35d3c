/*
 * Mutable holder for an item's id, title, icon, optional bitmap and enabled flag. enabled starts
 * true. bitmap stays null until its public field is assigned, since no setter or constructor
 * argument sets it.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public class DrawableItem {
    public int id;
    public boolean enabled = true;
    public Drawable icon;
    public String title;
    public Bitmap bitmap;

    public DrawableItem(int id, String title, Drawable icon){
        this.id = id;
        this.title = title;
        this.icon = icon;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
    public void setId(int i){
        this.id = i;
    }
    public void setIcon(Drawable d){
        this.icon = d;
    }
    public Drawable getIcon(){
        return this.icon;
    }
    public int getId(){
        return this.id;
    }
    public String getTitle(){
        return this.title;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
