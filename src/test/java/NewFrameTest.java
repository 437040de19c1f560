/*
 * Drives the game through its real window, started as Wenlanguage.main starts it, by clicking
 * NewFrame's fields on the Swing event thread and reading its state back. Each test has player 990
 * with the history file deleted first, and disposes the window afterwards. The helpers build on
 * one another: startGame finds the window, startWithLetters ticks letters, playRound presses Play,
 * sortPictures places every picture by polling, and startRewardGame picks out the eight components
 * a reward game appends. Timing comes from waitFor's polling with a sixty-second limit; only the
 * rocket test measures time itself.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// The jobs of the game, played through NewFrame as Wenlanguage starts it, then the rules they rest on.
class NewFrameTest {

    /**
     * The file holds 52 "tries,successes" rows, 1 to 26 for small letters and 27 to 52 for
     * capitals, as the Job 9 test computes rows.
     */
    static final File HISTORY = new File("Files/WData1/history990.txt");

    NewFrame frame;

    @BeforeEach
    void newPlayer() {
        // LeaveTest shows the game handing usr on to its loader, and here the history file read
        // and written is the one named after 990, so this must be set before startGame.
        System.setProperty("usr", "990");
        // With no file the game has to build a new one, which the Job 1 test checks as 52 rows of
        // "0,0".
        HISTORY.delete();
    }

    @AfterEach
    void closeWindow() {
        if (frame != null) frame.dispose();
    }

    void startGame() {
        Wenlanguage.main(new String[0]);
        // getFrames also returns windows disposed by earlier tests, so isDisplayable leaves only
        // the live game window.
        for (Frame f : Frame.getFrames())
            if (f instanceof NewFrame && f.isDisplayable()) frame = (NewFrame) f;
    }

    /**
     * Buttons go through doClick so their action listeners fire; anything else gets a synthetic
     * mouse click.
     */
    static void click(Component c) throws Exception {
        if (c instanceof AbstractButton) SwingUtilities.invokeAndWait(((AbstractButton) c)::doClick);
        else click(c, MouseEvent.BUTTON1);
    }

    static void click(Component c, int button) throws Exception {
        // The click lands at (5,5) with a click count of 1; invokeAndWait returns once the handler
        // is done, but timers it starts keep running.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, 5, 5, 1, false, button)));
    }

    static void waitFor(String what, BooleanSupplier condition) throws Exception {
        // Sixty seconds from now; on timeout the assertion names what was awaited.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            Thread.sleep(20);
        }
    }

    void chooseLetters(int... letters) throws Exception {
        for (int i : letters) click(frame.acceptLabel[i]);
    }

    // a game past the first round's spoken prompt, with these letters chosen
    void startWithLetters(int... letters) throws Exception {
        startGame();
        frame.firsttime = false;
        chooseLetters(letters);
    }

    boolean pictureWiggles() {
        int m = frame.movingpicture;
        // A picture counts as wiggling only while the game is not waiting, no box click is
        // pending, it is not yet placed, and it is caught away from its home x, so polling must
        // catch it mid-wiggle.
        return m > 0 && !frame.wait && !frame.boxisclicked && !frame.pictureLabelhasmoved[m]
            && frame.pictureLabel[m].getX() != frame.xpicture[m];
    }

    // puts every picture into the box of its letter with a double click, as children click;
    // the first one goes into a wrong box first when asked
    void placePictures(boolean firstWrong) throws Exception {
        for (int n = 1; n <= frame.madepictures; n++) {
            waitFor("picture " + n + " to wiggle", this::pictureWiggles);
            int m = frame.movingpicture;
            // boxofpicture % 4 + 1 is always another box in 1..4, e.g. box 4 gives 1 and box 2
            // gives 3.
            if (firstWrong && n == 1) click(frame.boxLabel[frame.boxofpicture[m] % 4 + 1]);
            // Two clicks on the same box make the double click that moves the picture.
            click(frame.boxLabel[frame.boxofpicture[m]]);
            click(frame.boxLabel[frame.boxofpicture[m]]);
            // The wait uses m, captured before the clicks, since movingpicture changes for the
            // next picture.
            waitFor("picture " + n + " in its box", () -> frame.pictureLabelhasmoved[m]);
        }
    }

    void sortPictures(boolean firstWrong) throws Exception {
        placePictures(firstWrong);
        // Play coming back on, together with gameisover, marks the round as fully ended.
        waitFor("the end of the round", () -> frame.gameisover && frame.playb.isEnabled());
    }

    void playRound(boolean firstWrong) throws Exception {
        click(frame.playb);
        sortPictures(firstWrong);
    }

    List<String> historyRows() throws Exception {
        return Files.readAllLines(HISTORY.toPath());
    }

    void writeHistory(String... firstRows) throws Exception {
        List<String> rows = new ArrayList<>(List.of(firstRows));
        while (rows.size() < 52) rows.add("0,0");
        HISTORY.getParentFile().mkdirs();
        Files.write(HISTORY.toPath(), rows);
    }

    Component[] startRewardGame(int game) throws Exception {
        startWithLetters(1, 2, 3, 4);
        click(frame.choiceplayLabel[game]);
        // With 9 set here, the round's 5 successes raise the count above 9, which the last test
        // shows a reward game needs.
        frame.correctanswers = 9;
        // The reward game's eight components are taken to be the last ones appended, so the count
        // before the round marks where they start.
        int before = frame.getContentPane().getComponentCount();
        playRound(false);
        waitFor("the reward game", () -> frame.getContentPane().getComponentCount() == before + 8);
        Component[] all = frame.getContentPane().getComponents();
        Component[] added = new Component[8];
        System.arraycopy(all, before, added, 0, 8);
        // A width above zero shows the layout has run.
        waitFor("the reward game to be ready", () -> added[0].getWidth() > 0);
        return added;
    }

    void waitForStartButtons() throws Exception {
        // Widths above zero mean both are laid out again on the start screen.
        waitFor("the start buttons", () -> frame.playb.getWidth() > 0 && frame.backgroundLabel.getWidth() > 0);
        assertTrue(frame.playb.isEnabled());
    }

    // counts the run-up pictures of the player
    static AtomicInteger countIcons(Component label) {
        AtomicInteger changes = new AtomicInteger();
        // Each icon change of the player label is counted as one run-up picture.
        label.addPropertyChangeListener("icon", e -> changes.incrementAndGet());
        return changes;
    }

    static void waitForNextTry(JLabel goalsText, String text, AtomicInteger playerIcons) throws Exception {
        waitFor(text, () -> goalsText.getText().equals(text));
        int seen = playerIcons.get();
        // A new icon after the score text has changed shows that the next try's run-up has begun.
        waitFor("the next try", () -> playerIcons.get() > seen);
    }

    // Job 1
    @Test
    void startOpensTheLetterChoiceScreenForThePlayer() throws Exception {
        startGame();
        assertTrue(frame.isShowing());
        assertEquals(frame.screenW, frame.getWidth());
        assertEquals("CHOOSE 4 LETTERS", frame.infoLabel.getText());
        // Here and below, an x above zero means on screen and a negative x means moved off it.
        assertTrue(frame.infoLabel.getX() > 0);
        assertEquals("a", frame.textletterLabel[1].getText());
        assertTrue(frame.acceptLabel[26].getX() > 0);
        assertFalse(frame.playb.isEnabled());
        // readHistoryFile has already written the new file by the time startGame returns.
        List<String> rows = historyRows();
        assertEquals(52, rows.size());
        assertTrue(rows.stream().allMatch("0,0"::equals));
    }

    // Job 2
    @Test
    void circlesSwitchBetweenSmallAndCapitalLetters() throws Exception {
        startGame();
        click(frame.choicekefaleaLabel);
        assertEquals("A", frame.textletterLabel[1].getText());
        assertEquals("Z", frame.textletterLabel[26].getText());
        assertSame(frame.circledotIcon, frame.choicekefaleaLabel.getIcon());
        click(frame.choicemicraLabel);
        assertEquals("a", frame.textletterLabel[1].getText());
        assertSame(frame.circleWIcon, frame.choicekefaleaLabel.getIcon());
    }

    // Job 3, and Play only with exactly 4 letters
    @Test
    void ticksChooseAtMostFourLettersAndPlayNeedsExactlyFour() throws Exception {
        startGame();
        chooseLetters(1, 2, 3);
        assertFalse(frame.playb.isEnabled());
        chooseLetters(4);
        assertTrue(frame.playb.isEnabled());
        assertSame(frame.accept2Icon, frame.acceptLabel[4].getIcon());
        // A fifth tick is refused: the letter stays unchosen and keeps the empty tick icon.
        chooseLetters(5);
        assertFalse(frame.letterhasbeenchosen[5]);
        assertSame(frame.accept1Icon, frame.acceptLabel[5].getIcon());
        // Unticking one of four frees a place and turns Play off again, so 5 can then be ticked.
        chooseLetters(2);
        assertFalse(frame.letterhasbeenchosen[2]);
        assertFalse(frame.playb.isEnabled());
        chooseLetters(5);
        assertTrue(frame.playb.isEnabled());
    }

    // Job 4
    @Test
    void circlesChooseOneRewardGame() throws Exception {
        startGame();
        // With no click, reward game 4 is the one chosen.
        assertEquals(4, frame.whichplay);
        click(frame.choiceplayLabel[2]);
        assertEquals(2, frame.whichplay);
        assertSame(frame.circledotIcon, frame.choiceplayLabel[2].getIcon());
        assertSame(frame.circleWIcon, frame.choiceplayLabel[4].getIcon());
    }

    // Job 5
    @Test
    void roundSortsEachPictureIntoTheBoxOfItsLetter() throws Exception {
        startWithLetters(2, 5, 8, 20);
        click(frame.playb);
        assertFalse(frame.playb.isEnabled());
        // Four letters give five pictures, so one letter has two.
        assertEquals(5, frame.madepictures);
        String[] boxes = {null, "b", "e", "h", "t"};
        // Boxes 1 to 4 show the chosen letters in ascending order.
        for (int i = 1; i < 5; i++) assertEquals(boxes[i], frame.textletterLabel[i].getText());
        for (int s = 1; s < 6; s++) assertNotNull(frame.pictureLabel[s].getIcon());
        sortPictures(false);
        assertEquals(5, frame.correctanswers);
        assertEquals("SUCCESSES: 5", frame.textcorrectanswersLabel.getText());
        for (int s = 1; s < 6; s++) {
            Component box = frame.boxLabel[frame.boxofpicture[s]];
            // Each placed picture's x lies within its box's horizontal span.
            assertTrue(frame.pictureLabel[s].getX() > box.getX() && frame.pictureLabel[s].getX() < box.getX() + box.getWidth());
            assertFalse(frame.baloonisok[s]);
        }
        assertTrue(frame.homeb.isEnabled());
    }

    // Job 7
    @Test
    void helpBallShowsTheLettersAndTheseEarnNoSuccess() throws Exception {
        startGame();
        chooseLetters(1, 2, 3, 4);
        click(frame.playb);
        waitFor("the first spoken prompt", () -> !frame.firsttime && !frame.wait);
        click(frame.ballLabel);
        // The ball click sets wait at once, before any letter is shown.
        assertTrue(frame.wait);
        waitFor("a letter over a picture", () -> frame.helptextletterLabel.getX() > 0);
        String shown = frame.helptextletterLabel.getText();
        boolean ofAPicture = false;
        // The shown letter must belong to one of the round's five pictures.
        for (int s = 1; s < 6; s++) ofAPicture |= frame.letter[frame.letterofpicture[s]].equals(shown);
        assertTrue(ofAPicture, shown);
        waitFor("the ball to come back", () -> !frame.wait);
        placePictures(false);
        // after the last picture no picture is left to show: the ball stays
        click(frame.ballLabel);
        waitFor("the end of the round", () -> frame.gameisover);
        assertEquals(frame.xballinitial, frame.ballLabel.getX());
        // Once the ball was used, the round records nothing: no success counted, and every history
        // row stays "0,0".
        assertEquals(0, frame.correctanswers);
        assertTrue(historyRows().stream().allMatch("0,0"::equals));
    }

    // Job 8
    @Test
    void instructionsButtonIsOffWhileTheyPlay() throws Exception {
        startWithLetters(1, 2, 3, 4);
        click(frame.playb);
        waitFor("the round", this::pictureWiggles);
        click(frame.instructions1b);
        // Polling covers the gap between the click and the instructions starting.
        waitFor("the instructions to start", () -> !frame.instructions1b.isEnabled());
        waitFor("the instructions to end", () -> frame.instructions1b.isEnabled() && !frame.wait);
        sortPictures(false);
    }

    // Job 9: capital letters apart from small ones, a wrong box counts a try and no success, kept across runs
    @Test
    void resultsAreRecordedPerLetterInThePlayersHistory() throws Exception {
        startWithLetters(3, 9, 13, 16);
        click(frame.choicekefaleaLabel);
        playRound(true);
        int[] tries = new int[53], successes = new int[53];
        for (int s = 1; s < 6; s++) {
            // With capitals chosen, a letter's row is its index plus 26, e.g. letter 3 goes to row
            // 29.
            int row = frame.letterofpicture[s] + 26;
            tries[row]++;
            // A picture first put in a wrong box counts a try but no success.
            if (!frame.clickedwrong[s]) successes[row]++;
        }
        // Five pictures with the first one wrong leave four successes.
        assertEquals(4, frame.correctanswers);
        List<String> rows = historyRows();
        assertEquals(52, rows.size());
        for (int i = 1; i < 53; i++) assertEquals(tries[i] + "," + successes[i], rows.get(i - 1), "row " + i);
        frame.dispose();
        // Restarting reads the file back, so these counts show the history lasts across runs.
        startGame();
        for (int i = 1; i < 53; i++) assertEquals(tries[i], frame.tries[i]);
    }

    // Job 10
    @Test
    void historyListsSuccessesAndTriesWithBars() throws Exception {
        String[] rows = new String[28];
        Arrays.fill(rows, "0,0");
        // Index 26 is row 27 (capital A) with 4 tries and 2 successes; index 27 is row 28 (B) with
        // 3 and 3.
        rows[26] = "4,2";
        rows[27] = "3,3";
        writeHistory(rows);
        startGame();
        click(frame.historyb);
        // The history view hides the play labels, showing them at zero width.
        assertEquals(0, frame.playLabel[1].getWidth());
        assertTrue(frame.displayEpilogesb.getWidth() > 0);
        click(frame.textletterchoiceLabel[3]);
        assertEquals("A", frame.historytextletterLabel[1].getText());
        assertEquals("M", frame.historytextletterLabel[13].getText());
        // Each label reads "successes / tries"; 2 of 4 fills half the red tries bar, within one
        // pixel for rounding.
        assertEquals("2 / 4 ", frame.numsuccessLabel[1].getText());
        assertEquals(Color.red, frame.triesPanel[1].getBackground());
        assertEquals(frame.triesPanel[1].getWidth() / 2, frame.successPanel[1].getWidth(), 1);
        assertEquals("3 / 3 ", frame.numsuccessLabel[2].getText());
        // All tries succeeded, so the tries bar is yellow and the success bar is its full width.
        assertEquals(Color.yellow, frame.triesPanel[2].getBackground());
        assertEquals(frame.triesPanel[2].getWidth(), frame.successPanel[2].getWidth());
        assertEquals("0 / 0 ", frame.numsuccessLabel[3].getText());
        // A letter without tries has its success bar moved off screen.
        assertTrue(frame.successPanel[3].getX() < 0);
        click(frame.textletterchoiceLabel[1]);
        assertEquals("a", frame.historytextletterLabel[1].getText());
        assertEquals("0 / 0 ", frame.numsuccessLabel[1].getText());
        click(frame.displayEpilogesb);
        assertTrue(frame.playLabel[1].getWidth() > 0);
        assertTrue(frame.historytextletterLabel[1].getX() < 0);
    }

    // Job 11
    @Test
    void clearHistorySetsEveryCountToZero() throws Exception {
        writeHistory("5,3", "2,2");
        startGame();
        // Row 1 "5,3" loads as 5 tries for letter 1.
        assertEquals(5, frame.tries[1]);
        click(frame.newhistoryb);
        click(frame.historyb);
        click(frame.textletterchoiceLabel[1]);
        assertEquals("0 / 0 ", frame.numsuccessLabel[1].getText());
        assertEquals("0 / 0 ", frame.numsuccessLabel[2].getText());
        // A restart shows that clearing also rewrote the file.
        frame.dispose();
        startGame();
        assertEquals(0, frame.tries[1]);
        assertEquals(0, frame.successes[2]);
    }

    // Job 12
    @Test
    void homeReturnsFromARoundToTheLetterChoice() throws Exception {
        startWithLetters(2, 5, 8, 20);
        playRound(false);
        click(frame.homeb);
        assertTrue(frame.acceptLabel[1].getX() > 0);
        assertEquals("a", frame.textletterLabel[1].getText());
        assertTrue(frame.historyb.getWidth() > 0);
        assertTrue(frame.pictureLabel[1].getX() < 0);
        assertTrue(frame.boxLabel[1].getX() < 0);
        assertTrue(frame.playb.isEnabled());
    }

    // Job 13
    @Test
    void rocketsLandOnTheMoonThenTheStartButtonsComeBack() throws Exception {
        Component[] game = startRewardGame(1);
        // Index 5 of the appended components is the number label and index 6 the moon.
        JLabel number = (JLabel) game[5], moon = (JLabel) game[6];
        waitFor("the moon", () -> moon.getWidth() > 0);
        int x0 = moon.getX();
        long t0 = System.currentTimeMillis();
        Thread.sleep(1000);
        // The moon's speed in pixels per millisecond, measured over about one second.
        double speed = (moon.getX() - x0) / (double) (System.currentTimeMillis() - t0);
        for (int i = 0; i < 5; i++) {
            JLabel rocket = (JLabel) game[i];
            waitFor("rocket " + (i + 1), () -> rocket.getWidth() > 0);
            // Aims where the moon's middle will be 2100 ms later; e.g. moon at 400, speed 0.1 and
            // width 100 give 400 + 210 + 50 = 660.
            int target = moon.getX() + (int) (speed * 2100) + moon.getWidth() / 2;
            // The pixel gap is turned into drag units by xpixel, plus 20; e.g. rocket at 300 and
            // xpixel 2 give 360 / 2 + 20 = 200.
            int dragX = (int) ((target - rocket.getX()) / frame.xpixel) + 20;
            SwingUtilities.invokeAndWait(() -> rocket.dispatchEvent(new MouseEvent(rocket, MouseEvent.MOUSE_DRAGGED,
                System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, dragX, 5, 0, false)));
            click(rocket);
        }
        waitForStartButtons();
        // The number label gets an icon only once a rocket has landed.
        assertNotNull(number.getIcon(), "no rocket landed");
    }

    // Job 14
    @Test
    void shootPenaltyScoresAfterTheRunUpInThreeTries() throws Exception {
        Component[] game = startRewardGame(2);
        JLabel player = (JLabel) game[0], goalsText = (JLabel) game[5];
        AtomicInteger playerIcons = countIcons(player);
        click(player);
        // Only the first try waits for the run-up, 16 icon changes, before kicking, and only it
        // scores: the count stays at 1 goal after the later tries.
        waitFor("the run-up", () -> playerIcons.get() >= 16);
        click(player, MouseEvent.BUTTON1);
        waitForNextTry(goalsText, "1 goal in  1 tries", playerIcons);
        click(player);
        // The second try kicks with the right button at once and scores nothing.
        click(player, MouseEvent.BUTTON3);
        waitForNextTry(goalsText, "1 goal in  2 tries", playerIcons);
        click(player);
        click(player, MouseEvent.BUTTON1);
        waitFor("the third try", () -> goalsText.getText().equals("1 goal in  3 tries"));
        waitForStartButtons();
    }

    // Job 15
    @Test
    void tryToSavePenaltyCountsSavesInThreeTries() throws Exception {
        Component[] game = startRewardGame(3);
        // Indexes 0, 2, 4 and 5 are the player, the keeper, the shot and the score text.
        JLabel player = (JLabel) game[0], keeper = (JLabel) game[2], shoot = (JLabel) game[4], goalsText = (JLabel) game[5];
        AtomicInteger playerIcons = countIcons(player);
        for (int t = 1; t < 3; t++) {
            click(keeper);
            // a dive, left or right, is taken only near the end of the run-up
            click(keeper, MouseEvent.BUTTON3);
            // The shot is still unshown right after the keeper's clicks.
            assertEquals(0, shoot.getWidth());
            String tries = " in " + t + " tries";
            waitFor("try " + t, () -> goalsText.getText().endsWith(tries));
            waitForNextTry(goalsText, goalsText.getText(), playerIcons);
        }
        click(keeper);
        // Any count from 0 to 3, with "save" or "saves", is accepted.
        waitFor("the third try", () -> goalsText.getText().matches("[0-3] saves? in 3 tries"));
        waitForStartButtons();
    }

    // only pictures that exist, at most 2 a letter, each in the box of its letter
    @Test
    void picturesOfARoundFollowTheRules() throws Exception {
        startGame();
        chooseLetters(21, 24, 1, 9);
        // Pictures are drawn afresh each call, so 200 rounds test the rules on many draws.
        for (int round = 0; round < 200; round++) {
            frame.definethepictures();
            assertEquals(5, frame.madepictures);
            int[] ofLetter = new int[27];
            for (int s = 1; s < 6; s++) {
                int l = frame.letterofpicture[s];
                assertTrue(frame.pictureexist[l][frame.siraofpicture[s]]);
                // No letter gets more than two pictures.
                assertTrue(++ofLetter[l] <= 2);
                // The picture's box shows the letter it is a picture of.
                assertEquals(l, frame.sellectedletter[frame.boxofpicture[s]]);
                for (int o = 1; o < s; o++)
                    assertFalse(l == frame.letterofpicture[o] && frame.siraofpicture[s] == frame.siraofpicture[o]);
            }
        }
    }

    // a reward game needs more than 9 right first tries
    @Test
    void nineRightFirstTriesStartNoRewardGame() throws Exception {
        startWithLetters(1, 2, 3, 4);
        click(frame.choiceplayLabel[1]);
        // 4 plus the round's 5 successes is exactly 9, one short of a reward game.
        frame.correctanswers = 4;
        int before = frame.getContentPane().getComponentCount();
        playRound(false);
        // Half a second gives a reward game time to appear if one were started.
        Thread.sleep(500);
        assertEquals(9, frame.correctanswers);
        assertEquals(before, frame.getContentPane().getComponentCount());
        assertTrue(frame.homeb.isEnabled());
    }
}
