// The game's start: opens the window and loads the player's history.
class Wenlanguage {

    public static void main(String[] args){
        NewFrame frame = new NewFrame();
        // Loads the counts of the player named by the usr system property.
        frame.readHistoryFile();
    }
}
