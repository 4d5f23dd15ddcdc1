package rox.name.art.jnp_utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class ROX_NAME_ART_FileHelper {

    /**
     * Paths of the image files in the folder, by name; empty when there are none or the folder is
     * missing.
     */
    public static ArrayList<String> loadFiles(String folder) {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return paths;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    public static void deleteImage(String path) {
        new File(path).delete();
    }
}
