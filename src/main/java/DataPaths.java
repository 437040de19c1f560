import java.io.File;

// Files the game writes, under the working folder.
class DataPaths {

    public static File getDataFile(String path){
        File file = new File(path).getAbsoluteFile();
        file.getParentFile().mkdirs();
        return file;
    }
}
