/*
 * Stores the project id in a static field; each init call replaces the earlier one.
 */
package setup;

import android.content.Context;

/**
 * Keeps the project id given to DoodleBI.onCreate.
 */
public class ProjectSetup {
    private static String projectId;

    public static void init(String projectId, Context context) {
        ProjectSetup.projectId = projectId;
    }
}
