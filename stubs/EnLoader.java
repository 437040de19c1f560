// Stand-in for EnLoader, the suite's loader: a program of its own, not part of this project.
// It only shows the six values that a game hands back to it, on one line, and ends.
class EnLoader {

    public static void main(String[] args){
        System.out.println("EnLoader: lvl=" + System.getProperty("lvl") + " case=" + System.getProperty("case")
            + " page=" + System.getProperty("page") + " choice=" + System.getProperty("choice")
            + " fromwhereLoader=" + System.getProperty("fromwhereLoader") + " usr=" + System.getProperty("usr"));
    }
}
