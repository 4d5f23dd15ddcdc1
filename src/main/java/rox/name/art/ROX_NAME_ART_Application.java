/*
 * At app start-up, passes the bundled font asset app_fonts/Montserrat-Light.otf to setDefaultFont
 * under each of the DEFAULT, MONOSPACE and SERIF names.
 */
package rox.name.art;

import android.app.Application;

public final class ROX_NAME_ART_Application extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        ROX_NAME_ART_FontsOverride.setDefaultFont(this, "DEFAULT", "app_fonts/Montserrat-Light.otf");
        ROX_NAME_ART_FontsOverride.setDefaultFont(this, "MONOSPACE", "app_fonts/Montserrat-Light.otf");
        ROX_NAME_ART_FontsOverride.setDefaultFont(this, "SERIF", "app_fonts/Montserrat-Light.otf");
    }

}
