/*
 * Starts EnLoader in a new JVM from this runtime and the given class's code location, passing the
 * seven values as -D properties, then exits this process.
 */
import java.io.File;

// Hands the player back to the suite's loader, EnLoader, and ends this program.
class AppLauncher {

    static void returnToEnLoaderAndExit(Class<?> program, int lvl, int case1, int page, int choice, int fromwhereLoader, int usr) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // EnLoader must load from the same jar or folder as program.
        String classPath = new File(program.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        new ProcessBuilder(java, "-cp", classPath, "-Dlvl=" + lvl, "-Dcase=" + case1, "-Dpage=" + page,
            "-Dchoice=" + choice, "-DfromwhereLoader=" + fromwhereLoader, "-Dusr=" + usr, "EnLoader").inheritIO().start();
        // Exits only after start returns.
        System.exit(0);
    }
}
