/*
 * Runs the game in a second JVM started with the running JDK's java launcher, whose main starts
 * the game and leaves it by the bye button or by a window-closing event. The test then reads that
 * JVM's merged output and checks that the loader line echoes the six values given to it as system
 * properties.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

// Job 16: leaving ends the program, so the game runs in a JVM of its own, started by this class's main.
class LeaveTest {

    public static void main(String[] args) throws Exception {
        Wenlanguage.main(args);
        for (Frame f : Frame.getFrames()) {
            NewFrame frame = (NewFrame) f;
            // invokeAndWait runs the leave action on the event thread and blocks until its handler
            // has returned.
            if (args[0].equals("bye")) SwingUtilities.invokeAndWait(frame.exitb::doClick);
            else SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        }
    }

    @Test
    void byeButtonAndClosingTheWindowHandTheValuesBackToTheLoader() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        for (String how : new String[] {"bye", "close"}) {
            // Both class folders go on the path so LeaveTest itself can be the main class of the
            // second JVM.
            Process game = new ProcessBuilder(java, "-cp", "target/classes" + File.pathSeparator + "target/test-classes",
                "-Dlvl=3", "-Dcase=1", "-Dpage=2", "-Dchoice=4", "-DfromwhereLoader=5", "-Dusr=991", "LeaveTest", how)
                .redirectErrorStream(true).start();
            // readAllBytes returns only when the second JVM closes its output, so a stack trace
            // merged from stderr also lands in the failure message.
            String output = new String(game.getInputStream().readAllBytes());
            assertEquals(0, game.waitFor(), output);
            assertTrue(output.contains("EnLoader: lvl=3 case=1 page=2 choice=4 fromwhereLoader=5 usr=991"), how + ": " + output);
        }
    }
}
