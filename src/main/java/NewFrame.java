/*
 * Runs a letter-to-picture matching exercise in a single Swing window with a null layout. On the
 * choice screen the learner ticks four letters, picks small or capital case and a reward game, and
 * can view per-letter success/try bars read from a 52-row history file. Play draws up to five
 * pictures of those letters, and picturesmove shakes each one in turn until the box of its letter
 * is clicked; tries and successes are written back through Dealwritehistoryfile. Screens are
 * switched by moving components off-screen. Worker threads share the frame's fields, including
 * findtheposition's scratch values, and more than nine correct answers start rockettomoon or
 * footballA1.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Formatter;
import java.util.Random;
import java.util.Scanner;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.MouseInputAdapter;

/**
 * The frame is the ActionListener for every button, while clicks on labels go to the inner
 * theMouseListener. Its fields are read and written both by the Swing event thread and by the
 * Runnable inner classes started with new Thread, so flags such as wait, boxisclicked and
 * movingpicture are shared between them.
 */
class NewFrame extends JFrame implements ActionListener {
    public static final String APP_ID = "Wenlanguage";
    /**
     * Single reader/writer of the history file. Its readhistoryfile fills the outer tries and
     * successes arrays. When the file cannot be read, it writes a zeroed file through
     * initialiseHistory(1).
     */
    public final HistoryData history = new HistoryData();
    /**
     * Loads the stored counts into tries and successes, with the same effect as readhistory.
     */
    public void readHistoryFile(){
        history.readhistoryfile();
    }


    /**
     * Launch values are read from system properties in the constructor and handed back unchanged
     * to AppLauncher.returnToEnLoaderAndExit when the window is closed or the exit button is
     * pressed.
     */
    private final int level;
    private final int case1;
    private final int page;
    private final int choice;
    private final int fromwhereLoader;
    private final int userId;
    
    ////////////////////   History
    String filenameSt;
    private Formatter output;
    
    /**
     * Indexed 1..52 in file line order. Rows 1-26 hold the lowercase letters a-z and rows 27-52
     * the capitals A-Z. Index 0 is never used.
     */
    int tries[] = new int[53];      // how many times somebody tried
    int successes[] = new int[53];  // how many successes
    
    /**
     * Scale factors from the 1366x768 design grid to the real window, set by adjustscreen. Every
     * design coordinate in this class is multiplied by one of them before use.
     */
    float  xpixel, ypixel;
    int fontSize;
    /**
     * Scratch outputs of findtheposition, overwritten by every call. Read them right after the
     * call that set them, because animation threads such as baloonsmove call findtheposition as
     * well.
     */
    int xpos,ypos,xwidth,yheight;
    /**
     * Scratch outputs of findIconsizes, consumed by the image scaling that follows each call.
     */
    int xIconWidth,yIconHeight;
    /**
     * Help-ball position in pixels. ballcount moves xball and yball, and each round restarts them
     * from xballinitial and yballinitial.
     */
    int xball,yball,xballinitial,yballinitial,ballwidth,ballheight;
    int screenW,screenH;
    
    /**
     * For each drawn picture 1..5, the box 1..4 that holds its letter. This is the letter's rank
     * among the four ticked letters in alphabet order.
     */
    int boxofpicture[] = new int[6];
    /**
     * letterofpicture holds the alphabet index 1..26 of each drawn picture, and siraofpicture its
     * number 1..5 within that letter. Together they build the EL<letter>_<n> image and sound file
     * names.
     */
    int letterofpicture[] = new int[6];
    int siraofpicture[] = new int[6];
    /**
     * The ticked letter indices in ascending order; slot i is the letter shown under box i.
     */
    int sellectedletter[] = new int[5];
    /**
     * madepictures is the number of pictures drawn this round (0..5). fromwhere only records which
     * button last switched screens.
     */
    int madepictures,fromwhere;
    /**
     * Alphabet tables indexed 1..26, so letter[3] is "c". Index 0 stays null.
     */
    String letter[] = new String[27];
    String letterC[] = new String[27];   // capitals
    float ratio;
    String fon[] = new String[8];  
    int xpicture[] = new int[6];
    int ypicture,movingpicture,letterofmovingpicture,thebox;
    int xpictureLabel[] = new int[6];  // apo to 1 eos to 5
    int ypictureLabel[] = new int[6];
    /**
     * Pixel x ranges of the boxes and pictures. pictureinplace aligns a placed picture from
     * xboxpos1.
     */
    int xboxpos1[] = new int[6],xboxpos2[] = new int[6];
    int xpictpos1[] = new int[6],xpictpos2[] = new int[6];
    int pictwidth,pictheight;
    int xboxLabel[] = new int[5];
    int yboxLabel,boxwidth,boxheight;
    int letterwidth,letterheight,xletterLabel2[] = new int[6],yletterLabel2;
    int acceptwidth,acceptheight;
    /**
     * Number of ticked letters, kept within 0..4 by the tick handler.
     */
    int allchosenletters,selectedletter[] = new int [5];
    int picturesinboxes;
    int letter1;
    int Sira,Thepic;
    /**
     * Balloon positions in design units, scaled by findtheposition at every move. yofbaloon starts
     * at 700, below the window, and wraps back there after passing -80.
     */
    int xofbaloon[] = new int[6];
    int yofbaloon[] = new int[6];
    /**
     * Index handed to the next baloonexplosion thread. That thread reads the field when it runs;
     * the value is not captured when the thread is created.
     */
    int explodebaloon;
    /**
     * 1 rocket, 2 shoot penalty, 3 save penalty, 4 no game, matching rows 1-4 of textplayLabel.
     */
    int whichplay,correctanswers;
    JButton playb,exitb,homeb,instructions1b,historyb,newhistoryb,displayEpilogesb;
    ImageIcon backgroundIcon,circleWIcon,circledotIcon,byeIcon,playIcon,homeIcon,helpIcon;
    ImageIcon pictureIcon[][],explainIcon,ballWIcon,ballRIcon;
    ImageIcon instructionsIcon,letterIcon,letterchoiceIcon,historyletterIcon;
    ImageIcon correctanswersIcon,boxIcon,accept1Icon,accept2Icon;
    ImageIcon baloonIcon,boomIcon,tittleplayIcon,choiceplayIcon;
    JLabel backgroundLabel,micraLabel,choicemicraLabel,kefaleaLabel,choicekefaleaLabel,explainLabel,textexplain2Label;
    JLabel explain2Label,infoLabel,ballLabel,helpLabel,numsuccessLabel[],letterchoiceLabel[],textletterchoiceLabel[];
    JLabel boxLabel[],helpletterLabel,helptextletterLabel,pictureLabel[],letterLabel[],textletterLabel[],historyletterLabel[];
    JLabel historytextletterLabel[],acceptLabel[],acceptLabel2[],baloonLabel[],correctanswersLabel,textcorrectanswersLabel,playLabel[];
    JLabel textplayLabel[],choiceplayLabel[];
    JPanel micraPanel,kefaleaPanel,explainPanel;
    JPanel historyPanel,infoPanel,successPanel[],triesPanel[],numsuccessPanel[];
    JPanel backgroundPanel;
    /**
     * Set while a sound or the help run is playing, and after a round ends. While it is true, box
     * clicks, help-ball clicks and the instructions button are ignored.
     */
    boolean wait;
    /**
     * Indexed [letter 1..26][picture 1..5]. definethepictures offers a letter only if its picture
     * 1 exists, and then offers every existing picture of that letter.
     */
    boolean pictureexist[][] = new boolean[27][6];
    /**
     * pictureischosen marks the pictures drawn this round so that readpictures loads only those.
     * pictureLabelhasmoved and picturehasmoved both mark pictures already dropped into a box.
     */
    boolean pictureischosen[][] = new boolean[27][6],pictureLabelhasmoved[] = new boolean[6],picturehasmoved[] = new boolean[6];
    /**
     * Tick state per letter index. It is kept when the case changes because the index is the same
     * for both cases.
     */
    boolean letterhasbeenchosen[] = new boolean[27];
    /**
     * Per-picture flags. A picture earns a success only if neither flag is set when it is placed.
     */
    boolean hastakenhelp[] = new boolean[6],clickedwrong[] = new boolean[6];
    /**
     * firsttime stays true until picturesmove finishes its intro sound, and the help ball ignores
     * clicks until then. boxisclicked is set by a right box click and cleared before each new
     * picture.
     */
    boolean ballisclicked,answerisgiven,exit,boxisclicked,firsttime,iswritteninfile;
    /**
     * Cleared once a balloon has burst, so baloonsmove stops moving it.
     */
    boolean baloonisok[] = new boolean[6];
    /**
     * micragrammata true shows the lower-case table and stores history in rows 1-26; false uses
     * capitals and rows 27-52. gameisover ends the baloonsmove loop.
     */
    boolean micragrammata,gameisover;

    /**
     * Scanner opened by HistoryData.openfileRead and closed by closefileRead, which also sets it
     * back to null.
     */
    Scanner input;

    /**
     * Builds every component once. Later screens only move, resize, relabel, enable or disable
     * these same components.
     */
    public NewFrame(){
        // Each property defaults to "0". A non-numeric value makes Integer.parseInt throw
        // NumberFormatException, and then the frame is not built.
        level = Integer.parseInt(System.getProperty("lvl", "0"));
        case1 = Integer.parseInt(System.getProperty("case", "0"));
        page = Integer.parseInt(System.getProperty("page", "0"));
        choice = Integer.parseInt(System.getProperty("choice", "0"));
        fromwhereLoader = Integer.parseInt(System.getProperty("fromwhereLoader", "0"));
        userId = Integer.parseInt(System.getProperty("usr", "0"));

        // One history file per user id: usr=7 gives WData1/history7.txt. HistoryData later
        // prefixes it with Files/ and passes it to DataPaths.getDataFile.
        filenameSt = "WData1/history"+Integer.toString(userId)+".txt";
      
      
        
        // The close button does nothing by itself. The listener passes the launch values to
        // AppLauncher.returnToEnLoaderAndExit and ignores any exception that call throws.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                try {
                    AppLauncher.returnToEnLoaderAndExit(Wenlanguage.class, level, case1, page, choice, fromwhereLoader, userId);
                } catch (Exception ex) {
                }
            }
        });
      
        // Makes the first round play the intro sound in picturesmove and keeps the help ball
        // locked until that intro ends.
        firsttime = true;
        
        // All 26x5 pictures start as present, and the assignments below mark the missing ones.
        // None of the assignments touches picture 1, so every letter has at least one picture.
        // Letters 21 and 24 have only picture 1.
        for (int i=1; i<27; i++)
            for (int j =1; j<6;j++)
                pictureexist[i][j] = true;
        pictureexist[1][5] = false;
        pictureexist[4][5] = false;
        pictureexist[7][3] = false;
        pictureexist[7][4] = false;
        pictureexist[7][5] = false;
        pictureexist[9][3] = false;
        pictureexist[9][4] = false;
        pictureexist[9][5] = false;
        pictureexist[10][3] = false;
        pictureexist[10][4] = false;
        pictureexist[10][5] = false;
        pictureexist[11][4] = false;
        pictureexist[11][5] = false;
        pictureexist[12][4] = false;
        pictureexist[12][5] = false;
        pictureexist[14][3] = false;
        pictureexist[14][4] = false;
        pictureexist[14][5] = false;
        pictureexist[15][4] = false;
        pictureexist[15][5] = false;
        pictureexist[17][3] = false;
        pictureexist[17][4] = false;
        pictureexist[17][5] = false;
        pictureexist[19][5] = false;
        pictureexist[21][2] = false;
        pictureexist[21][3] = false;
        pictureexist[21][4] = false;
        pictureexist[21][5] = false;
        pictureexist[22][3] = false;
        pictureexist[22][4] = false;
        pictureexist[22][5] = false;
        pictureexist[23][5] = false;
        pictureexist[24][2] = false;
        pictureexist[24][3] = false;
        pictureexist[24][4] = false;
        pictureexist[24][5] = false;
        pictureexist[25][3] = false;
        pictureexist[25][4] = false;
        pictureexist[25][5] = false;
        pictureexist[26][3] = false;
        pictureexist[26][4] = false;
        pictureexist[26][5] = false;
        
        // Lower-case table indexed by alphabet position, used when micragrammata is true.
        letter[1] = "a";
        letter[2] = "b";
        letter[3] = "c";
        letter[4] = "d";
        letter[5] = "e";
        letter[6] = "f";
        letter[7] = "g";
        letter[8] = "h";
        letter[9] = "i";
        letter[10] = "j";
        letter[11] = "k";
        letter[12] = "l";
        letter[13] = "m";
        letter[14] = "n";
        letter[15] = "o";
        letter[16] = "p";
        letter[17] = "q";
        letter[18] = "r";
        letter[19] = "s";
        letter[20] = "t";
        letter[21] = "u";
        letter[22] = "v";
        letter[23] = "w";
        letter[24] = "x";
        letter[25] = "y";
        letter[26] = "z";
        
        
        // Capital table on the same indices, used when micragrammata is false.
        letterC[1] = "A";
        letterC[2] = "B";
        letterC[3] = "C";
        letterC[4] = "D";
        letterC[5] = "E";
        letterC[6] = "F";
        letterC[7] = "G";
        letterC[8] = "H";
        letterC[9] = "I";
        letterC[10] = "J";
        letterC[11] = "K";
        letterC[12] = "L";
        letterC[13] = "M";
        letterC[14] = "N";
        letterC[15] = "O";
        letterC[16] = "P";
        letterC[17] = "Q";
        letterC[18] = "R";
        letterC[19] = "S";
        letterC[20] = "T";
        letterC[21] = "U";
        letterC[22] = "V";
        letterC[23] = "W";
        letterC[24] = "X";
        letterC[25] = "Y";
        letterC[26] = "Z";
           
        ratio = 0.56222546f;  //ratio = heightscreen/widthscreen
       
        // Must run before any layout value below, since all of them are scaled by the xpixel and
        // ypixel it sets.
        adjustscreen();
         
       
        // The help ball starts at design (90,10) and is 45x45.
        xballinitial = (int) (90*xpixel); yballinitial = (int) (10*ypixel);
        ballwidth = (int) (45*xpixel); ballheight =(int) (45*ypixel);
        // Picture slots start at design x 200, 400, 600, 800 and 1000, each 150 wide at design y
        // 80.
        for (int i = 1; i<6; i++){
            xpicture[i] =  (int)((200+(i-1)*200)*xpixel );
            xpictpos1[i] = xpicture[i]; xpictpos2[i] = xpicture[i] + (int) (110*xpixel);
        }
        // Letter cards under the boxes are 80x44 design units.
        letterwidth =  (int) (80*xpixel); letterheight = (int) (44*ypixel);
        ypicture = (int) (80*ypixel);
        pictwidth =  (int) (150*xpixel) ;pictheight = (int) (140*ypixel);
        // Balloon x values stay in design units. baloonsmove and baloonexplosion scale them
        // through findtheposition.
        xofbaloon[1] = 130; xofbaloon[2] = 350;
        xofbaloon[3] = 550; xofbaloon[4] = 940;
        xofbaloon[5] = 1210;
        // Four boxes at design x 120, 420, 720 and 1020, each 210 wide. The letter card for box i
        // sits 60 units further right at y 640, and the usable inner range starts 10 units inside
        // the box.
        for (int i = 1; i<5; i++){
            xboxLabel[i] =(int)( 120*xpixel  +  (i-1)*300*xpixel );
            xletterLabel2[i] = (int)( 180*xpixel + (i-1)*300*xpixel );
            xboxpos1[i] = xboxLabel[i] +(int)( 10*xpixel); xboxpos2[i] = xboxpos1[i]+(int)( 170*xpixel);
        }
        // Boxes start at design y 320 and are 300 tall, which leaves room for two stacked pictures
        // of height 140.
        yboxLabel = (int) (320*ypixel);  boxwidth = (int) (210*xpixel); boxheight = (int) (300*ypixel);
        yletterLabel2 = (int) (640*ypixel);
        acceptwidth = (int) (40*xpixel);acceptheight = (int) (40*ypixel);
       
        // With a null layout every component is placed by setBounds, and nothing is drawn until
        // bounds are given.
        setSize(screenW, screenH);
        setLayout(null);
        setVisible(true);
        // Photos of the exercise   
        
        
   
        backgroundIcon = new ImageIcon(
            new ImageIcon("Files/Pic/background.gif").getImage().getScaledInstance(screenW, screenH, Image.SCALE_SMOOTH)
        );
        
       
            // Two ball images are used: the W one while the ball travels and the R one when it
            // reaches a picture during help.
            ballWIcon = new ImageIcon(new ImageIcon("Files/Pic/ballRW.gif").getImage().getScaledInstance(ballwidth, ballheight, Image.SCALE_SMOOTH));
        ballRIcon = new ImageIcon(new ImageIcon("Files/Pic/ballRR.gif").getImage().getScaledInstance(ballwidth, ballheight, Image.SCALE_SMOOTH));   
        // Each findIconsizes call turns a design size into pixels, and the icon loaded next is
        // scaled to that size. Moving a load away from its findIconsizes call changes its size.
        findIconsizes(60 ,80);
        baloonIcon = new ImageIcon(new ImageIcon("Files/Pic/baloon.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(  80  ,60 );
        boomIcon = new ImageIcon(new ImageIcon("Files/Pic/boom.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(  75  ,60 );     
        byeIcon = new ImageIcon(new ImageIcon("Files/Pic/bye.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        playIcon = new ImageIcon(new ImageIcon("Files/Pic/play.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        homeIcon = new ImageIcon(new ImageIcon("Files/Pic/home.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes( 75  ,60 );
        instructionsIcon = new ImageIcon(new ImageIcon("Files/Pic/instructions.gif").getImage().getScaledInstance(xIconWidth,  yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(  letterwidth ,letterheight  );
        letterIcon = new ImageIcon(new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance(xIconWidth,  yIconHeight , Image.SCALE_SMOOTH));
        findIconsizes(  100  ,30 );
        letterchoiceIcon = new ImageIcon(new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance(xIconWidth,  yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(  50  ,35 );
        historyletterIcon = new ImageIcon(new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance(xIconWidth,  yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(  50  ,40 );
        letterIcon = new ImageIcon(new ImageIcon("Files/LanPic4/letterbase.gif").getImage().getScaledInstance(xIconWidth,  yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes( 160  ,30 );
        correctanswersIcon = new ImageIcon(new ImageIcon("Files/Pic/answerpanel.gif").getImage().getScaledInstance(xIconWidth,  yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes( 30  ,30 );
        circleWIcon = new ImageIcon(new ImageIcon("Files/Pic/circleW.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        circledotIcon = new ImageIcon (new ImageIcon("Files/Pic/circledot.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes( 300, 30);
        tittleplayIcon = new ImageIcon(new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance(xIconWidth,  yIconHeight, Image.SCALE_SMOOTH));
        choiceplayIcon = new ImageIcon(new ImageIcon("Files/Pic/answerpanel.gif").getImage().getScaledInstance(xIconWidth,  yIconHeight, Image.SCALE_SMOOTH));
        findIconsizes(  30  ,30 );
        circleWIcon = new ImageIcon(new ImageIcon("Files/Pic/circleW.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));
        circledotIcon = new ImageIcon (new ImageIcon("Files/Pic/circledot.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));

        playb = new JButton(playIcon);
        exitb = new JButton(byeIcon);
        homeb = new JButton(homeIcon);
        // This local fontSize shadows the field of the same name. The later assignments in the
        // constructor change only the local.
        int fontSize = (int)(18*xpixel);
        historyb = new JButton("HISTORY");     
        historyb.setFont(new Font("Serif", Font.PLAIN, fontSize));    
        historyb.setForeground(Color.blue);
        historyb.addActionListener(this);
        newhistoryb = new JButton("CLEAR HISTORY");
        newhistoryb.setFont(new Font("Serif", Font.PLAIN, fontSize));
        newhistoryb.addActionListener(this);    
        newhistoryb.setForeground(Color.blue);
        newhistoryb.addActionListener(this); 
        displayEpilogesb = new JButton("GAME SELECTION");
        displayEpilogesb.setFont(new Font("Serif", Font.BOLD, fontSize));
        displayEpilogesb.setForeground(Color.blue);
        displayEpilogesb.addActionListener(this);  
        instructions1b = new JButton(instructionsIcon);
        // History rows 1..13, one per letter of the selected half-alphabet. Index 0 is never used.
        numsuccessPanel = new JPanel[14]; numsuccessLabel = new JLabel[14];
        successPanel = new JPanel[14]; triesPanel = new JPanel [14];
        for (int i=1; i<14;i++){
            numsuccessPanel[i] = new JPanel();
            numsuccessPanel[i].setSize( (int) (150*xpixel), (int) (50*ypixel)); numsuccessLabel[i] = new JLabel();
            numsuccessPanel[i].setBackground(Color.yellow);
            successPanel[i] = new JPanel(); triesPanel[i] = new JPanel();
            // triesPanel is the full 350-unit bar. successPanel is laid over it, and
            // displayHistory sets its width from successes divided by tries.
            triesPanel[i].setSize( (int) (350*xpixel), (int) (50*ypixel));successPanel[i].setSize( (int) (350*xpixel), (int) (50*ypixel));
            successPanel[i].setBackground(Color.green);  triesPanel[i].setBackground(Color.yellow);
        }
            
        backgroundLabel = new JLabel(backgroundIcon);
        ballLabel = new JLabel (ballWIcon);
        helpLabel = new JLabel (helpIcon);
        backgroundPanel = new JPanel();
        historyPanel = new JPanel();
        infoPanel = new JPanel(); infoPanel.setSize( (int)(270*xpixel), (int)(30*ypixel)); 
        fontSize = (int) (20*xpixel);
        infoLabel = new JLabel("CHOOSE 4 LETTERS");infoLabel.setForeground(Color.blue);
        infoLabel.setHorizontalAlignment(SwingConstants.CENTER);
        infoLabel.setVerticalAlignment(SwingConstants.CENTER);
        infoLabel.setFont(new Font("Serif", Font.BOLD, fontSize));
        micraPanel = new JPanel();micraPanel.setSize( (int)(270*xpixel), (int)(40*ypixel)); 
        micraPanel.setBackground(Color.magenta);
        fontSize = (int) (22*xpixel);
        micraLabel = new JLabel("SMALL LETTERS");micraLabel.setHorizontalAlignment(SwingConstants.CENTER);
        micraLabel.setVerticalAlignment(SwingConstants.CENTER);
        micraLabel.setFont(new Font("Serif", Font.BOLD, fontSize));micraLabel.setForeground(Color.blue);
        choicemicraLabel = new JLabel(circledotIcon);
        kefaleaPanel = new JPanel();kefaleaPanel.setSize( (int)(270*xpixel), (int)(40*ypixel)); 
        kefaleaPanel.setBackground(Color.magenta);    
        kefaleaLabel = new JLabel("CAPITAL LETTERS");kefaleaLabel.setHorizontalAlignment(SwingConstants.CENTER);
        kefaleaLabel.setVerticalAlignment(SwingConstants.CENTER);
        kefaleaLabel.setFont(new Font("Serif", Font.BOLD, fontSize));
        kefaleaLabel.setForeground(Color.blue);
        choicekefaleaLabel = new JLabel(circleWIcon);
        explainPanel = new JPanel();explainPanel.setSize( (int)(150*xpixel), (int)(30*ypixel)); 
        fontSize = (int) (15*xpixel);
        explainLabel = new JLabel("SUCC. / TRIES");explainLabel.setHorizontalAlignment(SwingConstants.CENTER);
        explainLabel.setVerticalAlignment(SwingConstants.CENTER);
        explainLabel.setFont(new Font("Serif", Font.BOLD, fontSize));
        explainLabel.setForeground(Color.blue);
        explainIcon = new ImageIcon ( new ImageIcon("Files/Pic/pink.gif").getImage().getScaledInstance((int) (300*xpixel), (int) (30*ypixel), Image.SCALE_SMOOTH) ); 
        explain2Label = new JLabel(explainIcon); 
        fontSize = (int) (25*xpixel);
        textexplain2Label = new JLabel("CHOOSE LETTERS");textexplain2Label.setHorizontalAlignment(SwingConstants.CENTER);
        textexplain2Label.setVerticalAlignment(SwingConstants.CENTER);
        textexplain2Label.setFont(new Font("Serif", Font.BOLD, fontSize));
        textexplain2Label.setForeground(Color.blue); 
        correctanswersLabel = new JLabel(correctanswersIcon);
        fontSize = (int) (20*xpixel);
        textcorrectanswersLabel = new JLabel();textcorrectanswersLabel.setHorizontalAlignment(SwingConstants.CENTER);
        textcorrectanswersLabel.setVerticalAlignment(SwingConstants.CENTER);
        textcorrectanswersLabel.setForeground(Color.blue);
        textcorrectanswersLabel.setFont(new Font("Serif", Font.BOLD, fontSize));    
        // Row 0 is the title. Rows 1-4 are the choices, and the clicked row number becomes
        // whichplay.
        textplayLabel = new JLabel[5];
        for (int i=0;i<5;i++){
            fontSize = (int) (25*xpixel);
            textplayLabel[i] = new JLabel();textplayLabel[i].setForeground(Color.blue);
            textplayLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            textplayLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            textplayLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));
        }
        textplayLabel[0].setText("GAME SELECTION");
        textplayLabel[1].setText("Rocket to the moon");
        textplayLabel[2].setText("Shoot penalty");
        textplayLabel[3].setText("Try to save penalty");
        textplayLabel[4].setText("I do not choose a game");
        playLabel = new JLabel[5];
        playLabel[0] = new JLabel(tittleplayIcon);
        for (int i=1;i<5;i++)
            playLabel[i] = new JLabel(choiceplayIcon);
        choiceplayLabel = new JLabel[5];
        for (int i=1; i<5; i++)
            choiceplayLabel[i] = new JLabel(circleWIcon);       
        // Choice 4 starts marked, matching whichplay = 4 set near the end of the constructor.
        choiceplayLabel[4].setIcon(circledotIcon);
        fontSize = (int)(18*xpixel);
        infoPanel.setBackground(Color.pink);
        baloonLabel = new JLabel[6];
        for (int i =1; i<6; i++)
            baloonLabel[i] = new JLabel(baloonIcon);
        pictureLabel = new JLabel[6];
        for (int i=1; i<6; i++)
            pictureLabel[i]= new JLabel ();
        // Indexed [letter][picture]. readpictures fills only the entries drawn this round.
        pictureIcon = new ImageIcon[27][6];
        historyletterLabel = new JLabel[14];
        for (int i =1; i<14; i++)
            historyletterLabel[i] = new JLabel(historyletterIcon);
        historytextletterLabel = new JLabel[14];
        for (int i=1; i<14; i++){
            historytextletterLabel[i] = new JLabel();
            fontSize = (int) (30*xpixel);
            historytextletterLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            historytextletterLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            historytextletterLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));
            historytextletterLabel[i].setForeground(Color.blue);
        }
        // Unticked and ticked images for the letter tick boxes.
        accept1Icon = new ImageIcon (new ImageIcon("Files/Pic/tickoff.gif").getImage().getScaledInstance(acceptwidth, acceptheight, Image.SCALE_SMOOTH));
        accept2Icon = new ImageIcon (new ImageIcon("Files/Pic/tick.gif").getImage().getScaledInstance(acceptwidth, acceptheight, Image.SCALE_SMOOTH));
        // One tick box under each of the 26 letter cards, listening for clicks.
        acceptLabel = new JLabel[27];
        for (int i=1; i<27; i++)
            acceptLabel[i] = new JLabel(accept1Icon);
        acceptLabel2 = new JLabel[8];
        for (int i=1; i<8; i++)
            acceptLabel2[i] = new JLabel(accept1Icon); 
       
        boxIcon = new ImageIcon(new ImageIcon("Files/Pic/box.gif").getImage().getScaledInstance(boxwidth, boxheight, Image.SCALE_SMOOTH));
        boxLabel = new JLabel[5];
        for (int i=1; i<5; i++)
            boxLabel[i] = new JLabel (boxIcon);        
        // Letter card that the help ball shows under the picture it reaches.
        helpletterLabel = new JLabel(letterIcon);
        helptextletterLabel = new JLabel();
        fontSize = (int) (30*xpixel);
        helptextletterLabel.setHorizontalAlignment(SwingConstants.CENTER);
        helptextletterLabel.setVerticalAlignment(SwingConstants.CENTER);
        helptextletterLabel.setFont(new Font("Serif", Font.BOLD, fontSize));
        helptextletterLabel.setForeground(Color.blue); 
        // Cards for the 26 letters. During play the first four are reused for the letters under
        // the boxes.
        letterLabel = new JLabel[27];
        for (int i=1; i<27; i++)
            letterLabel[i] = new JLabel(letterIcon);
        textletterLabel = new JLabel[27];
        for (int i=1; i<27; i++){
            textletterLabel[i] = new JLabel();
            fontSize = (int) (30*xpixel);
            textletterLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            textletterLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            textletterLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));
            textletterLabel[i].setForeground(Color.blue);
        }

        letterchoiceLabel = new JLabel[5];
        for (int i=1; i<5;i++)
            letterchoiceLabel[i]= new JLabel(letterchoiceIcon);
        // Range buttons 1-4 cover lower-case a-m and n-z, then capital A-M and N-Z. displayHistory
        // decodes the same numbering.
        String textchoice[] = new String [5]; textchoice[1] = "a - m"; textchoice[2] = "n - z"; textchoice[3] = "A - M"; textchoice[4] = "N - Z";
        textletterchoiceLabel = new JLabel[5];
        for (int i=1;i<5;i++){
            textletterchoiceLabel[i] = new JLabel();
            fontSize = (int) (30*xpixel);
            textletterchoiceLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            textletterchoiceLabel[i].setVerticalAlignment(SwingConstants.CENTER);
            textletterchoiceLabel[i].setFont(new Font("Serif", Font.BOLD, fontSize));
            textletterchoiceLabel[i].setForeground(Color.blue);
            textletterchoiceLabel[i].setText(textchoice[i]);
        }
       
            
        // Swing paints the component added first on top. For that reason each text label is added
        // before the icon label behind it, and backgroundLabel is added last so it lies beneath
        // everything.
        for (int i=1;i<5;i++) {
            add(textletterchoiceLabel[i]);
            textletterchoiceLabel[i].addMouseListener(new theMouseListener());
            add(letterchoiceLabel[i]);  
        
        }
        explainIcon = new ImageIcon ( new ImageIcon("Files/LanPic4/figure3.gif").getImage().getScaledInstance((int) (60*xpixel), (int) (30*ypixel), Image.SCALE_SMOOTH));
        for(int i=0; i<5; i++){
            add(textplayLabel[i]);   add(playLabel[i]);   
        }
        for (int i=1; i<5; i++){
            add(choiceplayLabel[i]);  choiceplayLabel[i].addMouseListener(new theMouseListener());   
        }
       
     
        add(playb); playb.addActionListener(this);
        add(exitb); exitb.addActionListener(this);
        add(homeb);  homeb.addActionListener(this); 
        add(instructions1b); instructions1b.addActionListener(this);     
        for (int i =1; i<14; i++){
            add(numsuccessLabel[i]); add(numsuccessPanel[i]);add(successPanel[i]); add(triesPanel[i]);
        }
        // helpLabel has no icon and is kept off-screen by screenForChoices.
        add(helpLabel); helpLabel.addMouseMotionListener(new theMouseListener());
        helpLabel.addMouseListener(new theMouseListener());   
        for (int i =1; i<27; i++){
            add(acceptLabel[i]);acceptLabel[i].addMouseListener(new theMouseListener()); 
        }
        for (int i =1; i<8; i++){
            add(acceptLabel2[i]);
            acceptLabel2[i].addMouseListener(new theMouseListener());
        }
        add(helptextletterLabel); add(helpletterLabel);
        for(int i =1;i<27; i++){
            add(textletterLabel[i]);  add(letterLabel[i]);                          
        }
        for (int i =1; i<14; i++){
            add(historytextletterLabel[i]);historytextletterLabel[i].addMouseListener(new theMouseListener());
            add(historyletterLabel[i]);
        }
        for(int i =1; i<5; i++){
            add(boxLabel[i]);boxLabel[i].addMouseListener(new theMouseListener());
        }
        for(int i=1; i<6; i++){
            add(pictureLabel[i]);pictureLabel[i].addMouseListener(new theMouseListener());
        }
        add(textcorrectanswersLabel);add(correctanswersLabel);
        for (int i=1; i<6;i++) add(baloonLabel[i]); 
       
        add(historyb); add(newhistoryb); add(displayEpilogesb);
        add(infoLabel) ; add(infoPanel); add(micraLabel); add(choicemicraLabel); choicemicraLabel.addMouseListener(new theMouseListener());
        add(micraPanel); add(kefaleaLabel); add(choicekefaleaLabel); choicekefaleaLabel.addMouseListener(new theMouseListener());
        add(kefaleaPanel);add(explainLabel); add(explainPanel);
        add(textexplain2Label);add(explain2Label); add (backgroundPanel); add (historyPanel); add(ballLabel); 
        ballLabel.addMouseListener(new theMouseListener());  add(backgroundLabel);
        // Start state: small letters, nothing ticked, play disabled until four letters are ticked,
        // and no reward game.
        micragrammata = true;
        playb.setEnabled(false);
        allchosenletters = 0; 
        for (int i=1; i<27; i++){
            letterhasbeenchosen[i] = false; acceptLabel[i].setIcon(accept1Icon);
        }
        whichplay = 4; 
        // screenForChoices hides homeb and places the rest of the choice screen; play and exit are
        // then placed at the top left.
        screenForChoices();
        findtheposition(  10  ,10 , 75  ,60);
        playb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(  10  ,80 , 75  ,60);
        exitb.setBounds(xpos,ypos,xwidth,yheight);
        // The GAME SELECTION button stays collapsed until the history view is opened.
        displayEpilogesb.setBounds(0,0,0,0);
        correctanswers = 0;
        wait = false;
    }
    
    /**
     * Fits a window with 1366x768 proportions to the screen and cuts its height to 96%. If the
     * screen is wider than that shape, the full height is used and the width is derived as
     * 1.7786459 times the height; otherwise the full width is used and the height is 0.56222546
     * times it. For a 1280x1024 screen (0.8), the width is 1280 and the height is 719 cut to 690,
     * giving xpixel 0.937 and ypixel 0.898.
     */
    public void adjustscreen(){
        ratio = 0.56222546f;
        float ratio3;
        Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
        int width = dim.width;
        int height = dim.height;
        ratio3 = (float) height/width;
        float r2 = 1.7786459f ;
        // A 2560x1080 screen (0.42) takes this branch: height 1080, width 1920, height cut to
        // 1036.
        if (ratio3 < ratio) {
            screenH = height;
            screenW = (int) (r2 * screenH);
            screenH = (int)(0.96*screenH);
            xpixel = screenW/1366.0f; ypixel = screenH/768.0f;         
        }        
        else{
            screenW = width; 
            screenH = (int) (ratio * screenW);
            screenH = (int)( 0.96*screenH);
            xpixel = screenW/1366.0f; ypixel = screenH/768.0f; 
        }
    }
    
    /**
     * Lays out the 26 letter cards in the current case, each with its tick box 50 design units
     * below it. Letters 1-24 fill four rows of six, and letters 25 and 26 start a fifth row. It
     * runs on the choice screen and again whenever the case changes.
     */
    public void placeLetters(){
        int con1 =(int) (50*ypixel);
        int x,y;
        int pos;
        String lettertext;
        for (int kx=1; kx<5; kx++)
            for (int ky = 1; ky<7; ky++){
                // Position pos = (kx-1)*6+ky, x = 80+90*(ky-1), y = 190+105*(kx-1). For example,
                // letter 8 is row 2, column 2, at design (170, 295).
                pos=(kx-1)*6+ky;
                x = 80+90*(ky-1);
                y = 190+105*(kx-1);
                if (micragrammata)
                    lettertext=   letter[pos];
                else
                    lettertext = letterC[pos];
                textletterLabel[pos].setText (lettertext); 
                findtheposition(x,y,50,40);
                letterLabel[pos].setBounds (xpos, ypos, xwidth, yheight);
                textletterLabel[pos].setBounds(xpos ,ypos, xwidth  , yheight);
                // con1 is already in pixels, so it is added to the scaled ypos.
                acceptLabel[pos].setBounds(xpos ,ypos+con1, xwidth, yheight);
            }    
        // Letters 25 and 26 go on the fifth row at design x 80 and 170, y 610.
        if (micragrammata)
            lettertext=   letter[25];
        else
            lettertext = letterC[25];
        textletterLabel[25].setText (lettertext);  findtheposition(80,610,50,40);
        letterLabel[25].setBounds (xpos, ypos, xwidth, yheight);
        textletterLabel[25].setBounds(xpos ,ypos, xwidth  , yheight);
        acceptLabel[25].setBounds(xpos ,ypos+con1, xwidth, yheight);   
        if (micragrammata)
            lettertext=   letter[26];
        else
            lettertext = letterC[26];
        textletterLabel[26].setText (lettertext);  findtheposition(170,610,50,40);
        letterLabel[26].setBounds (xpos, ypos, xwidth, yheight);
        textletterLabel[26].setBounds(xpos ,ypos, xwidth  , yheight);
        acceptLabel[26].setBounds(xpos ,ypos+con1, xwidth, yheight);
    }

    /**
     * Dispatches every button press by its source. The blocks are plain if statements, so each
     * source is tested in turn.
     */
    @Override
    public void actionPerformed(ActionEvent event){
        // Swaps the reward choices for the GAME SELECTION button, reloads the counts from the file
        // and shows the four range buttons. Bars appear only after a range button is clicked.
        if (event.getSource() == historyb){
            clearplaychoices();
            findtheposition( 300  ,640  , 250   , 30 );
            displayEpilogesb.setBounds(xpos,ypos, xwidth, yheight);
            readhistory();
            displayletterchoices();
        }
        // Rewrites the file as 52 zero rows and hides any shown bars.
        if (event.getSource() == newhistoryb){
            initialiseHistory (2);
        }
        // Leaves the history view and brings back the reward choices.
        if (event.getSource() == displayEpilogesb){
            clearHistoryDisplay(1);
            writeplaychoices();
            displayEpilogesb.setBounds(0, 0, 0, 0);
        }
        // Starts a round. screenForPlay hides the choice widgets and calls imagesrun. Play and
        // home stay disabled until picturesmove ends the round.
        if (event.getSource() == playb){
            fromwhere = 2;
            clearScreenOfplay();
            screenForPlay();
            playb.setEnabled(false);
            homeb.setEnabled(false);
            ballisclicked = false;
        }
     
        // Returns to the choice screen. Ticks, case and reward choice are kept.
        if (event.getSource() == homeb){
            fromwhere = 1;
            screenForChoices();
        }
      
        // Hands the launch values back to AppLauncher.returnToEnLoaderAndExit and ignores any
        // exception from it.
        if (event.getSource() == exitb) {
            try {
                AppLauncher.returnToEnLoaderAndExit(Wenlanguage.class, level, case1, page, choice, fromwhereLoader, userId);
            } catch (Exception ex) {
            }
        }
       
        // Ignored while wait is set, so the instructions cannot start over another sound or the
        // help run.
        if ( (!wait) && (event.getSource() == instructions1b )) {  
            giveinstructions game=new giveinstructions();
            new Thread(game).start();
        }
    }
     
    /**
     * Converts a design rectangle to pixels, truncating each product, and stores the result in
     * xpos, ypos, xwidth and yheight. For example, (10,80,75,60) at xpixel 1.5 and ypixel 1.25
     * gives (15,100,112,75).
     */
    public void findtheposition(int statex, int statey, int wdth, int hght){
        xpos = (int) (statex*xpixel); ypos = (int)(statey*ypixel);
        xwidth  = (int) (wdth*xpixel); yheight  = (int)(hght*ypixel);
    }    

    /**
     * Converts a design size to pixel sizes in xIconWidth and yIconHeight, truncating each
     * product.
     */
    public void findIconsizes( int  xstat, int ystat){
        xIconWidth =  (int) (xstat*xpixel); yIconHeight = (int) (ystat*ypixel);
    }
    
    // picks up to 5 random pictures of the selected letters, at most 2 per letter
    public void definethepictures(){
    
        int letter,q,k,i;
        q = 0;
        // Collects the ticked letters in alphabet order, so slot q becomes box q. Play is enabled
        // only with four ticks, so q reaches 4 here.
        for(i=1; i<27;i++){
            if (letterhasbeenchosen[i] == true){
                q = q+1;sellectedletter[q]=i;
            }
        }
        // Reset so that the acceptance test on letterofpicture[site+1] sees 0 for every free slot.
        for (int j=1; j<6; j++){
            letterofpicture[j]=0;
            siraofpicture[j]=0;
        }
        // Candidate list 1..k of (letter, picture number, box) entries. The 20 slots cover 4
        // letters with 5 pictures each.
        int mporeigrammata[] = new int[21];
        int mporeienallaggikes[] = new int[21];
        int mporeilleksapo[] = new int[21];
    
        for (i=1; i<21; i++){
            mporeilleksapo[i]=0;
        }
    
        k=0;
        int letterswithpictures=0;
        // A letter without picture 1 adds no candidates, even if its other pictures exist.
        for (i=1; i<5; i++){
            letter = sellectedletter[i];
            if (pictureexist[letter][1] == true){  
                letterswithpictures++;
                for (int l = 1; l<6; l++){
                    if (pictureexist[letter][l] == true){
                        k++;
                        mporeigrammata[k]=letter;
                        mporeienallaggikes[k]=l;
                        mporeilleksapo[k]=i;
                    }
                }
            }
        }
    
        boolean pinakasstigmeni[] = new boolean[21];
        for (i=1; i<21; i++){
            pinakasstigmeni[i] = false;
        }
        int site=0;
        int ksite=0;
        // Draws until five are accepted or every candidate is taken. When k is 0 the loop never
        // starts, so nextInt is never called with 0.
        boolean semafori1 = (site<5);
        boolean semafori2 = (site < k);
        Random randomgenerator = new Random();
        int sigrammata[] = new int[27];
        for (i=1; i<27; i++){
            sigrammata[i]=0;
        }
        int letter1=0;
    
        while (semafori1 & semafori2){
            // Random candidate 1..k, accepted only if it was not drawn before and its letter has
            // fewer than two accepted pictures; rejected draws simply retry. Only letters 21 and
            // 24 have a single picture, so any four distinct letters give at least 1+1+2+2 = 6
            // acceptable pictures, and five are always reached.
            ksite = randomgenerator.nextInt(k) ;
            ksite = ksite +1;
            letter1 = mporeigrammata[ksite];
            if ((pinakasstigmeni[ksite] == false) & (sigrammata[letter1]<2) & (letterofpicture[site+1]==0)) {
                site=site+1; 
                letterofpicture[site]=letter1;
                siraofpicture[site]=mporeienallaggikes[ksite];
                pinakasstigmeni[ksite] = true;
                // Marks the picture for readpictures. imagesrun clears this table before each
                // draw.
                pictureischosen[letter1][siraofpicture[site]] = true;
                sigrammata[letter1]=sigrammata[letter1]+1;
                // The box is the chosen letter's slot in sellectedletter, which is what the right
                // box click is checked against.
                boxofpicture[site]=mporeilleksapo[ksite];
            }
            semafori1 = (site<5);
            semafori2 = (site<k);     
        }
        // With four ticked letters this is 5, as shown above.
        madepictures = site;
    }
    
    /**
     * Loads only the pictures marked in pictureischosen, each from
     * Files/LanPic4/EL<letter>_<n>.gif, scaled to 150x140 design units; letter 3 picture 2 reads
     * EL3_2.gif. Must run after definethepictures.
     */
    public void readpictures(){
        String letterst,sirast,filename;
        findIconsizes(150, 140);
        for (int i=1; i<27;i++){
            letterst = "Files/LanPic4/EL" + Integer.toString(i);
            for (int j= 1; j < 6; j++){
                if (pictureischosen[i][j] == true){
                    sirast = Integer.toString(j);
                    filename = letterst +  "_" + sirast + ".gif";
                    pictureIcon[i][j] = new ImageIcon (new ImageIcon(filename).getImage().getScaledInstance( xIconWidth, yIconHeight, Image.SCALE_SMOOTH)); 
                }
            }
        }
    }
   
    /**
     * Starts a round: resets the per-round flags, draws and loads the pictures, lays out the
     * picture row, the letters under the boxes, the balloons and the boxes, then starts the
     * shaking and balloon threads. pictureischosen must be cleared before definethepictures sets
     * it. gameisover must be false before baloonsmove starts, or that thread ends at once.
     */
    public void imagesrun(){
        for (int i=1; i<27;i++)
            for (int j = 1;j<6;j++)
                pictureischosen[i][j]= false;
        picturesinboxes=0; gameisover = false;
        for (int i=1; i<6; i++){
            hastakenhelp[i] = false; clickedwrong[i] = false; baloonisok[i] = true;
        }
        answerisgiven = false;
        // Clears the wait left set at the end of the previous round, so box and ball clicks count
        // again.
        wait = false;
        xball = xballinitial;
        yball = yballinitial;
        definethepictures();
        readpictures();
        int i;
        // Places the drawn pictures in slots 1..madepictures and marks them as unplaced for
        // picturetomove.
        for (i=1; i<madepictures+1; i++){
            int j,k; j = letterofpicture[i]; k = siraofpicture[i];
            pictureLabel[i].setIcon(pictureIcon[j][k]);
            pictureLabel[i].setBounds (xpicture[i], ypicture, pictwidth, pictheight);
            pictureLabelhasmoved[i] = false;
        }
        // selected letters shown under the boxes
        for (i=1; i<5;i++){
            // Reuses cards 1..4 of the choice grid. When the choice screen returns, placeLetters
            // puts them back.
            int k=sellectedletter[i];
            String s;
            if (micragrammata == true)
                s = letter[k];
            else
                s = letterC[k];
            textletterLabel[i].setText(s);
            letterLabel[i].setBounds (xletterLabel2[i], yletterLabel2, letterwidth, letterheight);
            textletterLabel[i].setBounds (xletterLabel2[i], yletterLabel2, letterwidth, letterheight);
        }
        for (i=1; i<6; i++){
            picturehasmoved[i] = false;
        }
       
        // Balloons restart below the window at design y 700 with the unburst icon.
        for (i=1; i<6; i++){
            yofbaloon[i] = 700;
            baloonLabel[i].setIcon(baloonIcon);
        }
        // Ball and boxes return to their start positions for the new round.
        ballLabel.setBounds(xballinitial, yballinitial, ballwidth, ballheight);
        for (int k=1; k<5;k++) boxLabel[k].setBounds (xboxLabel[k], yboxLabel, boxwidth, boxheight);
         
        // The instructions button is disabled only while the two threads are being started.
        findtheposition(  10  ,220 ,  75   , 60);
        instructions1b.setBounds(xpos , ypos, xwidth, yheight);
        instructions1b.setEnabled(false);
        // picturesmove drives the round; baloonsmove only animates balloons until gameisover is
        // set.
        picturesmove picturesrun;
        picturesrun = new picturesmove();
        new Thread(picturesrun).start();
        baloonsmove baloonsrun;
        baloonsrun = new baloonsmove();
        new Thread(baloonsrun).start();
        instructions1b.setEnabled(true);
    }
 
    /**
     * Hides the bars, letter column, range buttons and headings by moving them off-screen. Any p
     * other than 1 leaves everything as it is.
     */
    public void clearHistoryDisplay(int p){
        if (p==1){
            for (int i=1; i<14;i++){
                numsuccessPanel[i].setBounds(-400, 0, 50, 50); numsuccessLabel[i].setBounds(-400, 0, 50, 50);
                successPanel[i].setBounds(-400, 0, 50, 50);triesPanel[i].setBounds(-400, 0, 50, 50);
            }
            for (int i=1; i<14;i++){
                historyletterLabel[i].setBounds(-1000, 0, 0, 0); historytextletterLabel[i].setBounds(-1000, 0, 0, 0);
            }
            explainPanel.setBounds(-1000, 0, 0, 0); explainLabel.setBounds(-1000, 0, 0, 0); explain2Label.setBounds(-1000, 0, 0, 0);
            textexplain2Label.setBounds(-1000, 0, 0, 0);
            for (int i=1; i<5; i++){
                letterchoiceLabel[i].setBounds(-1000, 0, 0, 0); textletterchoiceLabel[i].setBounds(-1000, 0, 0, 0);
            }
        }
    }
    
    /**
     * Hides the learning screen before a reward game. Labels the games add later are painted
     * beneath backgroundLabel, because they are added after it, so the background must be
     * collapsed first.
     */
    public void clearbasicscreen(){
        backgroundLabel.setBounds(0,0,0,0);exitb.setBounds(0,0,0,0); 
        playb.setBounds(0,0,0,0);  homeb.setBounds(0,0,0,0); instructions1b.setBounds(0,0,0,0); ballLabel.setBounds(0,0,0,0);
        for (int i=1; i<6; i++)
            baloonLabel[i].setBounds(0,0,0, 0);
        for (int i=1; i<5; i++)
            boxLabel[i].setBounds(0,0,0,0);
        textcorrectanswersLabel.setBounds(-1000, 0, 0, 0); correctanswersLabel.setBounds(-1000, 0, 0, 0);
    }
    
    /**
     * Restores the background and the four left buttons and re-enables play. The reward games call
     * it from their threads when they end.
     */
    public void basicscreen(){
        backgroundLabel.setBounds(0,0,screenW,screenH);findtheposition(  10  ,10 ,  75   , 60);
        playb.setBounds(xpos,ypos,xwidth ,yheight);findtheposition(  10  ,80 ,  75   , 60);  exitb.setBounds(xpos,ypos,xwidth,yheight);
        findtheposition(  10  ,150 ,  75   , 60); homeb.setBounds(xpos , ypos, xwidth, yheight);findtheposition(  10  ,220 ,  75   , 60);
        instructions1b.setBounds(xpos , ypos, xwidth, yheight);playb.setEnabled(true); 
    }
    
    /**
     * Builds the choice screen: a gray left half for letters and case and a light-gray right half
     * for history and the reward choice. It first hides every play and history widget, then places
     * the letters and the reward rows.
     */
    public void screenForChoices(){   
        int k= (int) (ypixel*56);
        clearHistoryDisplay(1);
        textcorrectanswersLabel.setBounds(-1000, 0, 0, 0); correctanswersLabel.setBounds(0, 0, 0, 0);
        for(int i=1; i<6; i++){
            pictureLabel[i].setBounds(-1000, 0, 0, 0);baloonLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for(int i=1; i<5; i++){
            letterLabel[i].setBounds(-1000, 0, 0, 0);textletterLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i=1; i<14; i++){
            historyletterLabel[i].setBounds(-1000, 0, 0, 0);
            historytextletterLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i=1; i<5; i++){
            letterchoiceLabel[i].setBounds(-1000, 0, 0, 0); textletterchoiceLabel[i].setBounds(-1000, 0, 0, 0);
        }    
        for (int i=1; i<5;i++) boxLabel[i].setBounds(-1000, 0, 0, 0);
        for (int i=1 ; i<27; i++){ acceptLabel[i].setBounds(-1000, 0, 0, 0);letterLabel[i].setBounds(-1000, 0, 0, 0); }
        helpLabel.setBounds(-1000, 0, 0, 0); homeb.setBounds(0,0,0,0);
        instructions1b.setBounds(-1000, 0, 0, 0);
        // The two panels were added after the labels, so they are painted beneath them as coloured
        // halves.
        backgroundPanel.setBounds(0,0,screenW/2,screenH); backgroundPanel.setBackground(Color.gray); historyPanel.setBackground(Color.lightGray);
        historyPanel.setBounds(screenW/2, 0 ,screenW/2, screenH);findtheposition( 740  ,10  , 150   , 30 );
        historyb.setBounds(xpos , ypos, xwidth, yheight);
        findtheposition( 910  ,10 ,250  , 30 );
        newhistoryb.setBounds(xpos , ypos, xwidth, yheight);   
        findtheposition( 200  ,140 , 270  , 30 );infoPanel.setBounds(xpos,ypos,xwidth,yheight);
        infoLabel.setBounds(xpos, ypos, xwidth, yheight); findtheposition( 200  ,20 , 270  , 40 );
        micraPanel.setBounds(xpos,ypos,xwidth,yheight); micraLabel.setBounds(xpos, ypos, xwidth, yheight);
        findtheposition( 500  ,25 , 30  , 30 ); choicemicraLabel.setBounds(xpos, ypos, xwidth, yheight);
        findtheposition( 200  ,70 , 270  , 40 ); kefaleaPanel.setBounds(xpos,ypos,xwidth,yheight);
        kefaleaLabel.setBounds(xpos, ypos, xwidth, yheight); findtheposition( 500  ,75 , 30  , 30 );
        // Also puts back cards 1..4, which imagesrun moved under the boxes.
        choicekefaleaLabel.setBounds(xpos, ypos, xwidth, yheight); placeLetters();
        clearHistoryDisplay(1);
        writeplaychoices();
    }
    
    /**
     * Shows the title and the four reward rows from design y 400 in 40-unit steps, each with its
     * marker at x 1010.
     */
    public void writeplaychoices(){
        findtheposition( 700 , 400 , 300 , 30);
        playLabel[0].setBounds(xpos, ypos, xwidth, yheight);
        textplayLabel[0].setBounds(xpos, ypos, xwidth, yheight);
        for (int i=1; i<5; i++){
            findtheposition( 700 , 400+i*40 , 300 , 30);
            playLabel[i].setBounds(xpos, ypos, xwidth, yheight);
            textplayLabel[i].setBounds(xpos, ypos, xwidth, yheight);
           
            findtheposition( 1010   , 400+i*40 , 30 , 30);
            choiceplayLabel[i].setBounds(xpos, ypos, xwidth, yheight);
        } 
    }
     
    /**
     * Collapses the title, the rows and their markers.
     */
    public void clearplaychoices(){
        for (int i=1; i<5; i++){
            playLabel[i].setBounds(0, 0, 0, 0); textplayLabel[i].setBounds(0, 0, 0, 0);
            choiceplayLabel[i].setBounds(0, 0, 0, 0); 
        }
        playLabel[0].setBounds(0, 0, 0, 0); textplayLabel[0].setBounds(0, 0, 0, 0); 
       
    }
    
    /**
     * Hides the picture row, the letters and the history widgets, puts the help ball back and
     * enables play and home. The play handler disables both again right after.
     */
    public void clearScreenOfplay(){
        for (int i=1; i<6; i++){
            pictureLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i=1; i<5; i++){
            letterLabel[i].setBounds(-1000, 0, 0, 0);textletterLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i=1; i<14; i++){
            historyletterLabel[i].setBounds(-1000, 0, 0, 0);
            historytextletterLabel[i].setBounds(-1000, 0, 0, 0);
        }  
        for (int i=1; i<5; i++){
            letterchoiceLabel[i].setBounds(-1000, 0, 0, 0); textletterchoiceLabel[i].setBounds(-1000, 0, 0, 0);
        } 
        ballLabel.setBounds(xballinitial, yballinitial, ballwidth, ballheight);
        playb.setEnabled(true); homeb.setEnabled(true);
    }
    
    /**
     * Hides the choice and history screens, shows the background and the home button, then calls
     * imagesrun to start the round.
     */
    public void screenForPlay(){
        micraLabel.setBounds(-1000, 0, 0, 0); choicemicraLabel.setBounds(-1000, 0, 0, 0); micraPanel.setBounds(-1000, 0, 0, 0);
        kefaleaLabel.setBounds(-1000, 0, 0, 0); choicekefaleaLabel.setBounds(-1000, 0, 0, 0); kefaleaPanel.setBounds(-1000, 0, 0, 0);
        displayEpilogesb.setBounds(-1000, 0, 0, 0);
        clearHistoryDisplay(1);
        backgroundPanel.setBounds(-3000, 0, 0, 0);
        historyPanel.setBounds(-3000, 0, 0, 0);
        historyb.setBounds(-400, 0, 0, 0);
        newhistoryb.setBounds(-400, 0, 0, 0);
        for (int i=1 ; i<27; i++){
            acceptLabel[i].setBounds(-1000, 0, 0, 0);letterLabel[i].setBounds(-1000, 0, 0, 0);
            textletterLabel[i].setBounds(-1000, 0, 0, 0);
        }
        infoLabel.setBounds(-1000, 0, 0, 0); infoPanel.setBounds(-1000, 0, 0, 0);
        backgroundLabel.setBounds(0,0,screenW,screenH); clearplaychoices();
        findtheposition(  10  ,150 ,  75   , 60); homeb.setBounds(xpos,ypos,xwidth,yheight);
        imagesrun(); 
    }
    
    /**
     * Zeroes tries and successes and truncates the history file to 52 lines of 0,0, hiding any
     * shown bars first. The clear button calls it with 2, and HistoryData calls it with 1 when the
     * file is missing or empty.
     */
    public void initialiseHistory(int p){
        for (int i=1; i<14;i++){
            numsuccessPanel[i].setBounds(-400, 0, 50, 50); numsuccessLabel[i].setBounds(-400, 0, 50, 50);
            successPanel[i].setBounds(-400, 0, 50, 50);triesPanel[i].setBounds(-400, 0, 50, 50);
        }
        explainLabel.setBounds(-1000, 0, 0, 0); explainPanel.setBounds(-1000, 0, 0, 0); explain2Label.setBounds(-1000, 0, 0, 0);
        textexplain2Label.setBounds(-1000, 0, 0, 0);
        for (int i=1; i<14; i++){
            historyletterLabel[i].setBounds(-1000, 0, 0, 0); historytextletterLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i=1; i<5; i++){
            letterchoiceLabel[i].setBounds(-1000, 0, 0, 0); textletterchoiceLabel[i].setBounds(-1000, 0, 0, 0);
        }    
        for (int i=1; i<5; i++){
            letterchoiceLabel[i].setBounds(-1000, 0, 0, 0);
        }
        // Resets all 52 rows, both cases, in memory.
        for (int i=1; i<53;i++){
            successes[i] = 0;tries[i] = 0;
        }
          
       
        // A default HistoryRecord supplies the zero pair written for every row.
        HistoryRecord zerorecord = new HistoryRecord();
        HistoryData openf = new HistoryData();
        openf.openfile();   
        for (int i=1;i<53;i++){
            openf.addRecord(zerorecord.getTries(), zerorecord.getSuccesses());
        }  
        if (p==1)
            openf.closefile();   

    }
    
    /**
     * Records one attempt for letter pos2 in the current case. It reloads the file, adds one try,
     * adds one success when p is 1, and rewrites all 52 rows. Lower-case c (3) uses row 3, and
     * capital C uses row 29.
     */
    public void Dealwritehistoryfile(int p,int pos2){
        int historyrow;  
        if (micragrammata == true ) historyrow = pos2;
        else {historyrow =pos2+26;}     // otan exei epileksei kefalaia grammata
        // Reloading first makes the increment apply to the counts stored in the file, not to
        // whatever the arrays last held.
        history.readhistoryfile();
        tries[historyrow] = tries[historyrow] + 1;
        if (p==1) successes[historyrow] = successes[historyrow] + 1;
        // The writer truncates the file, so every row is written again from the arrays.
        HistoryData openf = new HistoryData();
        openf.openfile();   
        for (int i=1;i<53;i++){
            openf.addRecord(tries[i], successes[i]);
        }  
        openf.closefile(); 
    }
    
    /**
     * Hides the letter column and bars before another range is drawn.
     */
    public void clearlettersresults(){
        for (int i=1;i<14;i++){
            historyletterLabel[i].setBounds(-1000, 0, 0, 0);
            historytextletterLabel[i].setBounds(-1000, 0, 0, 0);
        }
        for (int i=1; i<14;i++){
            numsuccessPanel[i].setBounds(-400, 0, 50, 50); numsuccessLabel[i].setBounds(-400, 0, 50, 50);
            successPanel[i].setBounds(-400, 0, 50, 50);triesPanel[i].setBounds(-400, 0, 50, 50);
        }
    } 
    
    /**
     * Shows the heading and the four range buttons at design x 780, 890, 1000 and 1110. xpos is
     * advanced by 110 scaled units after each button.
     */
    public void displayletterchoices(){
        findtheposition( 815 , 50 , 350 , 30 );
        explain2Label.setBounds(xpos, ypos, xwidth, yheight);
        textexplain2Label.setBounds(xpos, ypos, xwidth, yheight);
        findtheposition( 780 , 90 , 100 , 30 );
        for (int i=1; i<5; i++){
            letterchoiceLabel[i].setBounds(xpos, ypos, xwidth, yheight);
            textletterchoiceLabel[i].setBounds(xpos, ypos, xwidth, yheight);
            xpos = xpos+(int) (110*xpixel) ;
        }
    }
  
    /**
     * Draws 13 rows for range p, each with the letter, "successes / tries" and a yellow bar. The
     * bar turns red when tries exceed successes, and a green bar sized by successes/tries lies
     * over it. For range 4, row 2 is letter 15 ("O") in history row 41; 3 successes in 4 tries
     * give a green bar three quarters of the 350-unit width over red.
     */
    public void displayHistory(int p){
        findtheposition( 790 ,140 ,150  , 30 );
        explainPanel.setBounds(xpos, ypos, xwidth, yheight);
        explainLabel.setBounds(xpos, ypos, xwidth, yheight); 
        int kiy = (int)(42*ypixel);
        int fS = (int) (24*xpixel);
        int kg = 0;
        int g;
        // Ranges 1 and 2 are lower-case. For ranges 3 and 4, p is reduced to 1 or 2 so that g
        // counts within the alphabet.
        if (p < 3) kg = 1; else p = p - 2 ;

        for (int i=1; i<14; i++){
            // Row i of range p is letter 13*(p-1)+i, so range 2 row 1 is letter 14.
            g = 13*(p-1)+i;
            String k, s1, s2;
        
            if (kg == 1 ){
                k =  letter[g];
                historytextletterLabel[i].setText(k);
            }
            else {
                k =  letterC[g];
                historytextletterLabel[i].setText(k);
            }
            findtheposition( 720 , 180 , 50 ,  35);
            historyletterLabel[i].setBounds(xpos, ypos+(i-1)*kiy, xwidth, yheight);
            historytextletterLabel[i].setBounds(xpos, ypos+(i-1)*kiy, xwidth, yheight);
            findtheposition( 790 , 180 , 150 , 34   );
            numsuccessPanel[i].setBounds(xpos, ypos+(i-1)*kiy, xwidth, yheight);
            
            // Capital rows are stored 26 further on.
            if (kg == 0) g=g+26;
            
            s1 = Integer.toString(successes[g]);
            
            s2 = Integer.toString (tries[g]);
            numsuccessLabel[i].setFont(new Font("Serif", Font.BOLD, fS));
            numsuccessLabel[i].setHorizontalAlignment(SwingConstants.CENTER);
            numsuccessLabel[i].setVerticalAlignment(SwingConstants.CENTER);  
            
            s1 = s1 + " / " + s2+" ";
            numsuccessLabel[i].setForeground(Color.blue);
            numsuccessLabel[i].setText(s1);
            numsuccessLabel[i].setBounds(xpos, ypos+(i-1)*kiy, xwidth, yheight);
            
            findtheposition( 960 , 180 , 350 , 34 );
            triesPanel[i].setBounds(xpos, ypos+(i-1)*kiy, xwidth, yheight);
            // The green bar is hidden first, so a letter with no tries shows only the yellow bar.
            successPanel[i].setBounds(-1000, 0, 0, 0);
            triesPanel[i].setBackground(Color.yellow);
            
            // Guarding on tries > 0 keeps the ratio from dividing by zero.
            if (tries[g] > 0){
                float final1 = successes[g];
                float final2 = tries[g];
                if (final2 >  final1) triesPanel[i].setBackground(Color.red);
                // xwidth is shrunk in place; the next row's findtheposition restores it.
                xwidth = (int) (final1/ final2 * xwidth);
                successPanel[i].setBounds(xpos, ypos+(i-1)*kiy, xwidth, yheight);
            }
           
        }  
    }

    /**
     * Loads the stored counts into tries and successes, or writes a zeroed file when reading
     * fails.
     */
    public void readhistory(){
        history.readhistoryfile(); 
    }

    /**
     * One listener class for clicks on every label of the main screen. Each block tests the event
     * source, so every instance behaves the same.
     */
    class theMouseListener extends MouseInputAdapter{

        public theMouseListener(){

        }

        @Override
        public void mouseClicked(MouseEvent event){
            // Reward choice works like a radio group: the clicked marker is filled, the other
            // three are cleared, and its row number becomes whichplay.
            for (int i=1; i<5; i++){
                if (event.getSource() == choiceplayLabel[i]){
                    whichplay = i;
                    choiceplayLabel[i].setIcon(circledotIcon);
                    for (int j=1; j<5; j++){
                        if (i != j) choiceplayLabel[j].setIcon(circleWIcon);
                    }
                }
            }
            // Range button i shows the 13 letters of that range.
            for (int i=1; i<5; i++){
                if (event.getSource() == textletterchoiceLabel[i]){
                    clearlettersresults();
                    displayHistory(i);
                }
            }
            // Help ball: it works only after the first-round intro, when nothing else is playing
            // and the current picture has not been placed by a right click. Using help marks all
            // five pictures as helped, so no later picture of this round can score or burst a
            // balloon.
            if (firsttime == false && event.getSource() == ballLabel && wait == false && boxisclicked == false){
                wait = true;
                ballcount ballrun;
                ballrun = new ballcount();
                new Thread(ballrun).start();
                ballisclicked = true;
                for (int i=1; i<6; i++) hastakenhelp[i] = true;
            }
            // A tick toggles its letter, and a fifth tick is ignored. Play is enabled when the
            // fourth letter is ticked and disabled by any untick.
            for (int i=1; i<27; i++){
                if (event.getSource() == acceptLabel[i]){
                    if (letterhasbeenchosen[i] == false){
                        if (allchosenletters < 4){
                            acceptLabel[i].setIcon(accept2Icon);
                            allchosenletters++;
                            letterhasbeenchosen[i] = true;
                            if (allchosenletters == 4) playb.setEnabled(true);
                        }
                    }
                    else {
                        acceptLabel[i].setIcon(accept1Icon);
                        allchosenletters--;
                        letterhasbeenchosen[i] = false;
                        playb.setEnabled(false);
                    }
                }
            }
            // Box clicks count only while the current picture is still shaking and no sound or
            // help run is active. movingpicture is the picture picturesmove is shaking.
            if (wait == false && boxisclicked == false){
                for (int i=1; i<5; i++){
                    if (event.getSource() == boxLabel[i]){
                        // Right box: picturesmove sees boxisclicked and places the picture. It
                        // scores, bursts its balloon and is later stored as a success only if
                        // there was no help and no earlier wrong box.
                        if (i == boxofpicture[movingpicture]){
                            boxisclicked = true;
                            thebox = i;
                            if (hastakenhelp[movingpicture] == false & clickedwrong[movingpicture] == false){
                                correctanswers++;
                                findtheposition( 1180 , 10 , 160 , 30 );
                                correctanswersLabel.setBounds(xpos, ypos, xwidth, yheight);
                                textcorrectanswersLabel.setBounds(xpos, ypos, xwidth, yheight);
                                textcorrectanswersLabel.setText("SUCCESSES: " + Integer.toString(correctanswers));
                                baloonisok[movingpicture] = false;
                                explodebaloon = movingpicture;
                                baloonexplosion explosionrun;
                                explosionrun = new baloonexplosion();
                                new Thread(explosionrun).start();
                            }
                        }
                        else {
                            // Wrong box: stored at once as a failed try for the shaking picture's
                            // letter. Each wrong click adds a try, and the picture can no longer
                            // score.
                            Dealwritehistoryfile(2,letterofmovingpicture);
                            clickedwrong[movingpicture] = true;
                            tryagain againrun;
                            againrun = new tryagain();
                            new Thread(againrun).start();
                        }
                    }
                }
            }
            // Clicking any drawn picture plays its word from Files/WSoundsEn/EL<letter>_<n>.wav.
            for (int i=1; i<madepictures+1; i++){
                if (event.getSource() == pictureLabel[i]){
                    int j = letterofpicture[i];
                    int k = siraofpicture[i];
                    Sound.play("Files/WSoundsEn/EL"+Integer.toString(j)+"_"+Integer.toString(k)+".wav");
                }
            }
            // The case markers relabel the grid. Ticks carry over since they are kept per letter
            // index, and the case chosen before play decides the history rows.
            if (event.getSource() == choicemicraLabel){
                choicemicraLabel.setIcon(circledotIcon);
                choicekefaleaLabel.setIcon(circleWIcon);
                micragrammata = true;
                placeLetters();
            }
            if (event.getSource() == choicekefaleaLabel){
                choicemicraLabel.setIcon(circleWIcon);
                choicekefaleaLabel.setIcon(circledotIcon);
                micragrammata = false;
                placeLetters();
            }
        }

        @Override
        public void mouseDragged(MouseEvent event){
        }

        @Override
        public void mousePressed(MouseEvent event){
        }

        @Override
        public void mouseReleased(MouseEvent event){
        }

        @Override
        public void mouseEntered(MouseEvent event){
        }

        @Override
        public void mouseExited(MouseEvent event){
        }
    }
    
    /**
     * Reads and writes the history text file, one line per row in the form tries,successes. It
     * reads and fills the outer tries, successes and input fields, so it works on this frame's
     * state.
     */
    class HistoryData{

        private Formatter output;
    
        /**
         * Opens a Formatter on the file, which creates the file or truncates it to empty. Returns
         * 0 on success, or 1 with output null on any exception.
         */
        public int openfile(){   
            try{
                // The per-user name gets the Files/ prefix before DataPaths.getDataFile resolves
                // it.
                File historyfile = DataPaths.getDataFile("Files/"+filenameSt);
                output = new Formatter (historyfile);
                return 0;
            }
            catch (Exception fileNotFoundException){
                output = null;
                return 1;
            }
        }

        /**
         * Nulls output after closing, so a second call does nothing and addRecord then writes
         * nothing.
         */
        public void closefile(){
            if (output!=null) {
                output.close();
                output=null;
            }
        }

        /**
         * Opens the outer input Scanner as UTF-8. Returns 1 with input null when the file is not
         * found.
         */
        public int openfileRead(){   
            try{
                File historyfile = DataPaths.getDataFile("Files/"+filenameSt);
                input = new Scanner (historyfile, "UTF-8");
                return 0;
            }
            catch (FileNotFoundException fileNotFoundException){
                input = null;
                return 1;
            }
        }

        public void closefileRead(){
            if (input!=null) {
                input.close();
                input=null;
            }
        }  
    
        /**
         * If the file cannot be opened, it writes a fresh zeroed one through initialiseHistory(1)
         * instead of reading.
         */
        public void readhistoryfile(){
            int controlO;
            controlO = openfileRead(); 
            if (controlO==0){   
                readRecords();
                closefileRead();
            } else
                initialiseHistory (1);
        }
    
        /**
         * Rewrites rows 1..lengthofhistory-1 from the arrays; 53 writes all 52 rows.
         */
        public void writehistoryfile(int lengthofhistory){
        
            openfile();
        
            for (int i=1;i<lengthofhistory;i++){
                addRecord(tries[i], successes[i]);   
            }
            closefile();
        }
    
        /**
         * Fills the rows in file order, so the nth non-empty line becomes row n. No readable rows
         * leads to a zeroed file. Integer.parseInt throws NumberFormatException if either part is
         * not a number.
         */
        public void readRecords(){
            int q = 0, p =0;

            if (input==null){
                initialiseHistory (1);
                return;
            }
            // Blank lines are skipped without using a row number.
            while (input.hasNextLine()){  
                String line = input.nextLine();
                if (line.length() == 0)
                    continue;    
                // The row number is advanced before the comma check, so a line without a comma
                // still uses up its row and leaves that row's values unchanged.
                q++;
                int idx = line.indexOf(',');
                if (idx < 0)
                    continue; // malformed line
                tries[q] = Integer.parseInt(line.substring(0, idx).trim());
                successes[q] = Integer.parseInt(line.substring(idx + 1).trim());
            }   
            // An empty file, or one with only blank lines, is replaced by 52 zero rows.
            if (q==0) {
                initialiseHistory (1);
            }
        }
    
        /**
         * Writes one line such as 3,1 ending in the platform line separator. It does nothing when
         * no writer is open, and shows a dialog if formatting fails.
         */
        public void addRecord(int t , int s)
        {
            try
            {
                if (output == null)
                    return; // cannot write without open file
                output.format("%d,%d%n", t, s);
            }
            catch (Exception xx)
            { 
                JOptionPane.showMessageDialog (null, "ERROR in addRecord:\n" + xx.toString ());
            }
        }
    }

    /**
     * Pair of counts. initialiseHistory uses a default instance as the zero row.
     */
    class HistoryRecord{

        private int tries;
        private int successes;
    
        public HistoryRecord(){
            this (0,0);
        }

        public HistoryRecord(int t, int s){
            setTries(t);
            setSuccesses(s);
        }
        public void setTries(int tries){
            this.tries=tries;
        }

        public int getTries(){
            return tries;
        }

        public void setSuccesses(int successes){
            this.successes=successes;
        }

        public int getSuccesses(){
            return successes;
        }

    }


    /**
     * Swaps balloon explodebaloon for the burst image at its current spot, keeps it there 1.5 s,
     * then moves it off-screen. That balloon already has baloonisok false, so baloonsmove no
     * longer repositions it.
     */
    class baloonexplosion implements Runnable{

        public baloonexplosion(){

        }

        @Override
        public void run(){
            try{
                // The balloon's current design position is converted here, at the burst image size
                // of 80x60.
                findtheposition(  xofbaloon[explodebaloon] ,yofbaloon[explodebaloon], 80 ,60);
                baloonLabel[explodebaloon].setIcon(boomIcon);
                baloonLabel[explodebaloon].setBounds(xpos,ypos,xwidth,yheight);
                Thread.sleep(1500);
                baloonLabel[explodebaloon].setBounds(-1000, 0, 0, 0);  
            }
            catch(Exception e){
            }
        }
    }

    /**
     * Raises every unburst balloon one design unit every 30 ms until gameisover is set. A full
     * pass from 700 to past -80 takes about 23 s.
     */
    class baloonsmove implements Runnable{

        public baloonsmove(){

        }
        @Override
        public void run(){
            try{
                while (gameisover == false ){
                    for (int i=1; i<6; i++){
                        if (baloonisok[i] == true){
                            yofbaloon[i] = yofbaloon [i] -1;
                            findtheposition(  xofbaloon[i] ,yofbaloon[i],  60 ,80);
                            baloonLabel[i].setBounds(xpos,ypos,xwidth,yheight);
                            // Past -80 the balloon has left the top, so it restarts below the
                            // window at 700.
                            if (yofbaloon[i]<-80) yofbaloon[i] = 700;
                        }
                    }
                    Thread.sleep(30);
                }
            }
            catch(Exception e){
            }
        }
    } 

    /**
     * Runs one round on its own thread. The first time, it plays an intro. Then it takes the drawn
     * pictures in random order, shakes each until the right box is clicked, drops it into the box,
     * replays its word and stores a success when the picture earned one. When all pictures are
     * placed it ends the round, and may start the chosen reward game.
     */
    class picturesmove implements Runnable{

        /**
         * Number of pictures already stacked in each box 1..4 this round.
         */
        int picturesofbox[] = new int[5];

        public picturesmove(){

        }

        @Override
        public void run(){
            try{
                // One-time intro: wait blocks clicks during the 2.8 s sound. firsttime then stays
                // false, which also unlocks the help ball.
                if (firsttime == true){
                    instructions1b.setEnabled(false);
                    wait = true;
                    instructions1b.setEnabled(false);
                    Sound.play ("Files/Sounds/clickmoving.wav");
                    Thread.sleep (2800);
                    firsttime = false;
                    wait = false;
                    instructions1b.setEnabled(true);
                }
                // Shake step of 20 design units.
                int step; step = (int) (20*xpixel);
                int k,u;
                int pos1=0, pos2=0;
                for (int j=1;j<5;j++) picturesofbox[j] = 0;
                for (k=1; k<madepictures+1; k++){
                    // Cleared before each picture so the mouse handler accepts one right box click
                    // for it.
                    boxisclicked = false;
                    u = picturetomove(); movingpicture = u;
                    pos1= letterofpicture[movingpicture];
                    letterofmovingpicture = pos1;
                    xpictureLabel[u] = xpicture[u];
                    // One shake cycle is 2 steps left, 4 right and 2 left at 200 ms each, ending
                    // where it began after 1.6 s. boxisclicked is checked before every step, so a
                    // right click stops the shake within one step.
                    while (boxisclicked == false){
                        for (int j =1; j < 3; j++){
                            if (boxisclicked == false){
                                xpictureLabel[u] = xpictureLabel[u]-step; 
                                pictureLabel[u].setBounds(xpictureLabel[u], ypicture, pictwidth, pictheight);
                                Thread.sleep(200);
                            }
                        }
                        for (int j =1; j < 5; j++){
                            if (boxisclicked == false){
                                xpictureLabel[u] = xpictureLabel[u]+step; 
                                pictureLabel[u].setBounds(xpictureLabel[u], ypicture, pictwidth, pictheight);
                                Thread.sleep(200);
                            }
                        }
                        for (int j =1; j < 3; j++){
                            if (boxisclicked == false){
                                xpictureLabel[u] = xpictureLabel[u]-step; 
                                pictureLabel[u].setBounds(xpictureLabel[u], ypicture, pictwidth, pictheight);
                                Thread.sleep(200);
                            }
                        }
                    }
                    // After placing the picture: a 0.9 s pause, the picture's word, another 0.9 s,
                    // then the success write if it was earned.
                    pictureinplace();
                    Thread.sleep(900);
                    pos1 = letterofpicture[u];
                    pos2 = siraofpicture[u];
                    Sound.play("Files/WSoundsEn/EL"+Integer.toString(pos1)+"_"+
                        Integer.toString(pos2)+ ".wav");
                    Thread.sleep(900);
                    // Wrong clicks were stored when they happened. A helped picture with no wrong
                    // click is not stored at all.
                    if (hastakenhelp[u] == false & clickedwrong[u] == false) Dealwritehistoryfile(1,letterofmovingpicture);
                }
                Thread.sleep(1000);
                // gameisover stops baloonsmove. wait stays set so stray ball and box clicks are
                // ignored until imagesrun starts the next round.
                gameisover = true;
                playb.setEnabled(true); homeb.setEnabled(true);
                wait = true;
                instructions1b.setEnabled(false);
                // correctanswers builds up across rounds and is reset only when a game starts. At
                // five pictures a round, passing 9 needs at least two rounds, and whichplay 4
                // starts no game.
                if (correctanswers > 9 & whichplay < 4){
                    clearScreenOfplay(); clearbasicscreen();
                    if (whichplay == 1){
                        rockettomoon rocketgame;
                        rocketgame = new rockettomoon();
                        new Thread(rocketgame).start();
                    }
                    if (whichplay == 2 | whichplay == 3){
                        footballA1 footballgame;
                        footballgame = new footballA1();
                        new Thread(footballgame).start(); 
                    }
                    correctanswers = 0;
                }    
            }
            catch(Exception e){
            }
        }

        /**
         * Draws random picture numbers 1..madepictures until it finds one not yet placed. The
         * round loop places exactly one picture between calls, so each call still has an unplaced
         * picture to find.
         */
        public int picturetomove(){
            boolean istaken = false;
            int tt = 0;
            Random randomgenerator = new Random();
             
            while (istaken == false){
                tt = randomgenerator.nextInt(madepictures) ;
                tt = tt+1;
                if (pictureLabelhasmoved[tt] == false) istaken = true;
            }  
            return tt;
        }

        /**
         * Drops the moving picture into the clicked box, 30 design units inside its left edge, and
         * marks it as placed for picturetomove and for the help ball's emptyplaces.
         */
        public void pictureinplace(){
            int y, x;
            x =  xboxpos1[thebox] + (int) (20*xpixel) ;    // there must be a shift
            int s1 = picturesofbox[thebox] ;
            // Stacks upward. At scale 1, the first picture in a box sits at 320+137 = 457, and the
            // second one picture height (140) higher, at 317.
            y = yboxLabel + (int) (137*ypixel) - s1*pictheight;
            pictureLabel[movingpicture].setBounds(x, y, pictwidth, pictheight);
            pictureLabelhasmoved[movingpicture] = true;
            picturehasmoved[movingpicture] = true;
            picturesofbox[thebox]++;
        }

    }  

    /**
     * Reward game: the moon crosses the top of the screen while up to five rockets come to the pad
     * in turn, and the player drags the waiting rocket sideways and clicks it to launch. A rocket
     * landing on the moon rides along with it, and a counter shows how many have landed. The game
     * ends when rocket 5 lands, when the moon passes design x 1350, or when rocket 5 leaves the
     * top, and then the main screen is restored.
     */
    class rockettomoon implements Runnable{

        int xofmoon, yofmoon,  xofmoonnew, moonwidth, moonheight;
        int xofrocket[] = new int[6];
        int yofrocket[] = new int [6];
        int rocketwidth[] = new int[6];
        int rocketheight[] = new int[6];
        int rocketWinit, rocketHinit, xofrocketinit, yofrocketinit;
        int allrockets,landingrocket, alllanded;
        int difofx[] = new int[6];
        int difofy[] = new int[6];
        int moondelay;
        float ratio2[] = new float[6];

        ImageIcon  skyIcon,moonIcon,rocketIcon[][], rocketonmoonIcon[],numIcon[];
        JLabel skyLabel,moonLabel,numberLabel,rocketLabel[];
   
        boolean endofgame,rocketonmoon[] = new boolean[6], rocketisclicked;

        public rockettomoon(){

        }

        @Override
        public void run(){
            // These arrays are indexed 1..5; slot 0 is never used.
            rocketonmoonIcon = new ImageIcon[6];rocketIcon = new ImageIcon[6][4];
            rocketLabel = new JLabel[6];numIcon = new ImageIcon[6];
            // Moon speed is one design unit per 20 to 59 ms, so its crossing of about 1350 units
            // takes roughly 27 to 80 s.
            moondelay = new Random().nextInt(40) + 20;
            allrockets = 0; alllanded = 0;  endofgame = false;
            xofmoon = 0; yofmoon = (int) (10*ypixel);
            moonwidth = (int) (60*xpixel); moonheight = (int) (60*ypixel);
            rocketWinit = (int) (50*xpixel); rocketHinit= (int) (80*ypixel);
            xofrocketinit = (int) (650*xpixel); yofrocketinit = (int)(630*ypixel); 
            // Short windows start the rockets higher so they stay on screen.
            if (screenH < 650) yofrocketinit = (int) (600*ypixel);
            for (int i=1; i<6;i++){
                rocketonmoon[i] = false; difofx[i] = 0; difofy[i] = 0;
            }
            skyIcon = new ImageIcon (new ImageIcon("Files/Pic/nightsky.gif").getImage().getScaledInstance(screenW, screenH, Image.SCALE_SMOOTH)); 
            moonIcon = new ImageIcon (new ImageIcon("Files/Pic/moon.gif").getImage().getScaledInstance(moonwidth, moonheight, Image.SCALE_SMOOTH)); 
            String sr1;
            for (int i=1; i<6;i++){
                sr1 = Integer.toString(i);
                findIconsizes(   70  ,50);
                numIcon[i] = new ImageIcon (new ImageIcon("Files/Pic/numberG"+sr1+".gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH)); 
            }

            for (int i=1; i<6;i++){
                for (int j=1;j<4; j++){
                    sr1 = Integer.toString(j);
                    rocketIcon[i][j] = new ImageIcon (new ImageIcon("Files/Pic/rocket"+sr1+".gif").getImage().getScaledInstance(rocketWinit, rocketHinit, Image.SCALE_SMOOTH)); 
                }
            }
            for (int i=1; i<6;i++){
                // Each rocket gets this game's own inner theMouseListener, not the frame's
                // listener.
                rocketLabel[i] = new JLabel(rocketIcon[i][1]);  add(rocketLabel[i]); rocketLabel[i].addMouseMotionListener(new theMouseListener());
                rocketLabel[i].addMouseListener (new theMouseListener());
                rocketwidth[i] = rocketWinit; rocketheight[i] = rocketHinit;
            }
            numberLabel = new JLabel();add(numberLabel);
            moonLabel = new JLabel(moonIcon); add(moonLabel);
            // skyLabel is added after the rockets, moon and counter, so it is painted beneath
            // them.
            skyLabel = new JLabel (skyIcon);  add(skyLabel); skyLabel.setBounds(0, 0, screenW, screenH);
            findtheposition(   1260  ,120 ,  70   , 50);
            numberLabel.setBounds(xpos, ypos,  xwidth, yheight); 
            moonmove moonrun;
            moonrun = new moonmove();
            new Thread(moonrun).start();
            rocketisclicked = false;
            // The first rocket goes to the pad; rocketmove brings on the later ones.
            allrockets = 1; landingrocket = allrockets;
            xofrocket[allrockets] = xofrocketinit; yofrocket[allrockets] = yofrocketinit;
            rocketLabel[allrockets].setBounds(xofrocketinit, yofrocketinit, rocketWinit, rocketHinit);
        
        }

        /**
         * Drag and click handling for the rocket waiting on the pad.
         */
        class theMouseListener extends MouseInputAdapter{
        
            @Override
            public void mouseDragged (MouseEvent event){
                // Only a rocket still at the pad height moves. The pointer's x inside the label,
                // scaled by xpixel, minus 20 scaled units is added to the rocket's x. At scale 1,
                // a pointer at 30 moves it 10 right and a pointer at 5 moves it 15 left.
                int xt= event.getX();
                int yt= event.getY();
                xt = (int) (xt*xpixel); yt =(int) (yt*ypixel);
                if (yofrocket[landingrocket] == yofrocketinit) {
                    xofrocket[landingrocket] =  xofrocket[landingrocket] + xt - (int) (20*xpixel) ;
                    rocketLabel[landingrocket].setBounds(xofrocket[landingrocket], yofrocket[landingrocket], rocketWinit,  rocketHinit);
                }
            }

            @Override
            public void mouseClicked(MouseEvent event){
            
                // Each rocket launches once. rocketmove clears rocketisclicked when it brings the
                // next rocket to the pad.
                if ( (event.getSource() == rocketLabel[landingrocket]) & (rocketisclicked == false)){
                    rocketisclicked = true;
             
                    rocketmove rocketrun;
                    rocketrun = new rocketmove();
                    new Thread(rocketrun).start(); 
                }
            }  
        }

        /**
         * Moves the moon one scaled unit per frame and carries every landed rocket along at its
         * stored offset.
         */
        class moonmove implements Runnable{

            boolean initial[] = new boolean[6];

            public moonmove(){

            }

            @Override
            public void run(){
                try{
                    for (int i=1; i<6; i++){
                        initial[i]= true;
                    }
                    int Now=0; 
                    xofmoonnew = xofmoon;
                    while (endofgame == false){
                        moonLabel.setBounds(xofmoonnew, yofmoon,  moonwidth,  moonheight); 
                        for (int i=1; i<6; i++){
                            if (rocketonmoon[i] == true){
                                // On a rocket's first frame on the moon its icon is swapped once
                                // for rocket1, rescaled to the rocket's shrunken size.
                                if (initial[i] == true){  
                                    rocketonmoonIcon[i] = new ImageIcon (new ImageIcon("Files/Pic/rocket1.gif").getImage().getScaledInstance(rocketwidth[i], rocketheight[i], Image.SCALE_SMOOTH)); 
                                    rocketLabel[i].setIcon(rocketonmoonIcon[i]);
                                    initial[i] = false;
                                    // Rocket 5 landing ends the game after 1 s.
                                    if (i==5){
                                        Thread.sleep (1000);
                                        endofgame = true;
                                    }
                                }
                                // The stored offsets keep a landed rocket in the same place
                                // relative to the moon.
                                xofrocket[i] = xofmoonnew + difofx[i] ; yofrocket[i] = yofmoon - difofy[i] ;
                                rocketLabel[i].setBounds(xofrocket[i], yofrocket[i], rocketwidth[i], rocketheight[i]);                          
                            }
                        } 
                        Thread.sleep(moondelay);
                        Now=Now+ 1;
                        // The moon's x is recomputed from the frame count rather than accumulated.
                        xofmoonnew = xofmoon + (int)(Now*xpixel);
                        if (xofmoonnew > (int) (1350*xpixel)) endofgame = true;              
                    }  
                    // When the loop ends, the game labels are collapsed and the main screen
                    // returns.
                    clearscreenofgame(); basicscreen();
                }
                catch(Exception e){
                }
            }

            public void clearscreenofgame(){
                skyLabel.setBounds(0, 0, 0, 0); moonLabel.setBounds(0, 0, 0, 0); numberLabel.setBounds(0, 0, 0, 0);
                for (int i=1;i<6;i++){
                    rocketLabel[i].setBounds(0, 0, 0, 0);
                }
            }
        }

        /**
         * Flies one rocket straight up 1.5 scaled units every 5 ms until it lands on the moon or
         * leaves the top. Every 8 frames it rebuilds its two flight images at a size shrinking
         * with height. Frames with remainder 0 and 5 alternate the two images.
         */
        class rocketmove implements Runnable{

            /**
             * Copied when this object is created, so a later change of landingrocket does not
             * redirect this flight.
             */
            int therocket = landingrocket;
            int frames[] = new int [6];

            public rocketmove(){

            }

            @Override
            public void run(){
                try{
                    frames[therocket] = 0; 
                    float step3;
                    step3 = 1.5f*ypixel;
                    int mlen = moonwidth;
                    while((yofrocket[therocket] > -rocketHinit)&(rocketonmoon[therocket] == false)) {
                        if((frames[therocket] % 8 ) == 0) {
                            // Scale is (y + 2*height) / start y, capped at 1. At scale 1 with
                            // start 630 and height 80, y = 310 gives 470/630 = 0.746, so the
                            // rocket becomes 37x59.
                            ratio2[therocket] =  (float) (yofrocket[therocket]+ 2*rocketHinit)/ yofrocketinit;
                            if (ratio2[therocket] > 1) ratio2[therocket] = 1;
                            rocketwidth[therocket] = (int) (ratio2[therocket] * rocketWinit);
                            rocketheight[therocket] = (int) (ratio2[therocket] * rocketHinit);
                            String sr1;
                            for (int j=2;j<4; j++){
                                sr1 = Integer.toString(j);
                                rocketIcon[therocket][j]= new ImageIcon (new ImageIcon("Files/Pic/rocket"+sr1+".gif").getImage().getScaledInstance(rocketwidth[therocket], rocketheight[therocket], Image.SCALE_SMOOTH)); 
                            }
                            rocketLabel[therocket].setIcon(rocketIcon[therocket][2]);
                        }
                        frames[therocket] = frames[therocket] + 1;
                        yofrocket[therocket] = yofrocketinit - (int) (frames[therocket] * step3);
                        rocketLabel[therocket].setBounds(xofrocket[therocket], yofrocket[therocket], rocketwidth[therocket], rocketheight[therocket]);
                        // Lands only if the rocket's top-left corner lies strictly inside the
                        // moon's width and within the top 75% of its height. The offsets are
                        // stored so moonmove keeps the rocket there.
                        if (xofrocket[therocket] > xofmoonnew & xofrocket[therocket]< (xofmoonnew + moonwidth) 
                            & yofrocket[therocket] > yofmoon & yofrocket[therocket] < yofmoon + (int) (0.75*moonheight) ){    // and then landing
                            difofx[therocket]= xofrocket[therocket] - xofmoonnew;                                     
                            difofy[therocket]= yofmoon - yofrocket[therocket];
                            alllanded=alllanded+1;  numberLabel.setIcon(numIcon[alllanded]); rocketonmoon[therocket] = true; 
                        }
                        Thread.sleep(5);
                        if((frames[therocket] %  8 ) ==  5 ) {
                            rocketLabel[therocket].setIcon(rocketIcon[therocket][3]); 
                        }
                        // After 200 frames, a climb of 300 scaled units, the next rocket comes to
                        // the pad, up to five in total.
                        if (frames[therocket] == 200 & allrockets < 5){ 
                            rocketisclicked = false;
                            allrockets++; landingrocket = allrockets;
                            xofrocket[allrockets] = xofrocketinit; yofrocket[allrockets] = yofrocketinit;
                            rocketLabel[allrockets].setBounds(xofrocketinit, yofrocketinit, rocketWinit, rocketHinit);
                        }
                        // Rocket 5 passing the top edge ends the game.
                        if (yofrocket[5] < 0) endofgame = true;
                    }          
                }
                catch(Exception e){}
            }
        }
    }

    /**
     * Penalty reward game. For whichplay 2 the learner shoots and keapermove moves the keeper; for
     * whichplay 3 the learner keeps goal and keapermove2 runs the attempts. Art positions are on a
     * 1024x576 grid scaled by ratiox and ratioy. There are 24 run-up frames, 14 dive frames and 4
     * shrinking ball sizes, and after the counted tries the main screen returns.
     */
    class footballA1 implements Runnable {  // first class of football

        float ratiox, ratioy;
        ImageIcon  gipedoIcon, keaperLIcon[],keaperRIcon[],ballIcon[],playerIcon[], goalsIcon, shootIcon;
        JLabel gipedoLabel, keaperLabel, ball1Label, ball2Label, playerLabel, shootLabel, goalsLabel, textgoalsLabel;
        int initkeaperwidth[];
        int keaperwidth[] = new int[15];
        int keaperheight[] = new int[15] ;
        int initkeaperheight[] ;
        int initxLkeaper[],inityLkeaper[],initxRkeaper[],inityRkeaper[];
        int xkeaperL[] = new int[15]; int ykeaperL[] = new int[15];
        int xkeaperR[] = new int[15]; int ykeaperR[] = new int[15];
        int playerwidth[] = new int[25] ;
        int playerheight[] = new int[25];
        int xplayer[] = new int[25]; int yplayer[] = new int[25];
        int initplayerwidth[],initplayerheight[], initxplayer[],inityplayer[] ;
        int ballwidth[] = new int[5]; int ballheight[]= new int[5];
        int initx1ofball[] = new int[7]; int initx2ofball[] = new int[7]; int initx3ofball[] = new int[7];
        int initx3bofball[] = new int[7];  // in case of goal
        int inity1ofball[] = new int[7]; int inity2ofball[] = new int[7]; int inity3ofball[] = new int[7];
        int inity3bofball[] = new int[7]; // in case of goal
        /**
         * wheretokick 1..3 picks the shot target, with 2 in the middle. keaperaction uses the same
         * numbers for the keeper: 2 stays put, 1 dives with the L frames and 3 with the R frames.
         */
        int x1ofball,x2ofball,x3ofball,y1ofball,y2ofball,y3ofball,wheretokick,keaperaction,timeofkeaperaction;
        /**
         * playstage is 0 before the run-up, 1 during it and 2 once the kick or dive is committed.
         * stepofplayer is the current run-up frame.
         */
        int playstage,stepofplayer;
        int keaperdelay, keaperstepdelay;
        float  balldx, balldy, balldx1, balldy1;
        int time1ofball,time2ofball;
        int tries,alltries,rightgoals,goals;  
        long time1,time2,timedelay;
        boolean endofshoot,goal, keaperreacted,shoot;

        public footballA1(){
        
        }

        @Override
        public void run(){  
            keaperLIcon = new ImageIcon[15];
            keaperRIcon = new ImageIcon[15];ballIcon = new ImageIcon[5]; playerIcon = new ImageIcon[25];
            playstage = 0; shoot = false;
            // Scale from the 1024x576 art grid; a 1366-pixel-wide window gives a ratiox of 1.334.
            ratiox = screenW/1024.0f; ratioy = screenH/576.0f;
            initkeaperwidth = new int [] {0,70,74,74,74,73,78,171,172,182,182,189,189,180,174};
            initkeaperheight= new int []{0,126,106,106,102,102,109,116,118,118,116,88,71,61,44};
            initxLkeaper = new int [] {0,486,480,476,474,472,458,422,362,344,316,290,264,244,234};
            inityLkeaper = new int [] {0,160,174,178,186,192,184,190,180,172,176,192,210,238,264};
            initxRkeaper = new int [] {0,474,472,474,490,490,486,484,480,504,528,546,566,598,618};
            inityRkeaper = new int [] {0,160,174,178,186,192,184,190,180,172,176,192,210,238,264};
            initplayerwidth= new int [] {0,102,108,120,116,111,99,84,73,74,77,87,107,116,124,131,137,140,138,143,144,144,114,97,83};
            initplayerheight= new int [] {0,196,203,206,212,210,196,195,201,207,210,208,199,200,206,208,190,178,173,173,169,169,170,171,167};
            initxplayer = new int [] {0,298,298,292,298,310,326,346,364,370,374,378,372,360,354,356,358,364,370,374,382,386,404,412,428};
            inityplayer = new int [] {0,324,322,318,312,308,302,298,292,286,276,272,270,264,258,254,258,256,262,262,262,262,262,256,260};
            // For each target 1..3: x2/y2 is where the ball reaches the goal, x3/y3 where a missed
            // or saved ball ends, and x3b/y3b where a goal ends.
            initx2ofball = new int [] {0,330,480,672,0,0,0};
            inity2ofball = new int [] {0,182,202,182,0,0,0};
            initx3ofball = new int [] {0,116,300,900,0,0,0};
            inity3ofball = new int [] {0,110,300,110,0,0,0};
            initx3bofball = new int [] {0,330,480,672,0,0,0};
            inity3bofball = new int [] {0,250,250,250,0,0,0};
            for (int i=1; i<15; i++){
                keaperwidth[i] = (int) (ratiox * initkeaperwidth[i]);
                keaperheight[i] = (int) (ratioy * initkeaperheight[i]);
            }
            for (int i=1; i<15; i++){
                xkeaperL[i] = (int) (initxLkeaper[i]*ratiox);
                ykeaperL[i] = (int) (inityLkeaper[i]*ratioy);
            }
            for (int i=1; i<15; i++){
                xkeaperR[i] = (int) (initxRkeaper[i]*ratiox);
                ykeaperR[i] = (int) (inityRkeaper[i]*ratioy);
            }
            x1ofball = (int) (502*ratiox); y1ofball = (int) (410*ratioy);
            for (int i=1; i<5; i++){
                // Ball sizes 25, 23, 21 and 19 art units as the ball flies away.
                ballwidth[i] = (int) ((25- (i-1)*2) *ratiox); ballheight[i] = (int)( (25- (i-1)*2)*ratioy) ;
            }  
            for (int i=1; i<25; i++){
                playerwidth[i] = (int) (initplayerwidth[i]*ratiox); playerheight[i] = (int)(initplayerheight[i]*ratioy);
                xplayer[i] = (int) (initxplayer[i]*ratiox); yplayer[i] = (int)(inityplayer[i]*ratioy);
            }
            findIconsizes(   440  ,30);
            goalsIcon = new ImageIcon(new ImageIcon("Files/Pic/answerpanel.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));   
            gipedoIcon = new ImageIcon (new ImageIcon("Files/FileGame1/gipedofootball.gif").getImage().getScaledInstance(screenW, screenH, Image.SCALE_SMOOTH));   
            findIconsizes(  30  ,30 );
            shootIcon = new ImageIcon(new ImageIcon("Files/Pic/circleG.gif").getImage().getScaledInstance(xIconWidth, yIconHeight, Image.SCALE_SMOOTH));   
      
            String sr1,str;
            for (int i=1; i<15; i++){
                sr1 = Integer.toString(i); str = "Files/FileGame1/keaperL"+sr1+".gif";
                keaperLIcon[i] = new ImageIcon (new ImageIcon(str).getImage().getScaledInstance(keaperwidth[i], keaperheight[i], Image.SCALE_SMOOTH));
                str = "Files/FileGame1/keaperR"+sr1+".gif";
                keaperRIcon[i] = new ImageIcon (new ImageIcon(str).getImage().getScaledInstance(keaperwidth[i], keaperheight[i], Image.SCALE_SMOOTH));
            }
            for (int i=1; i<5; i++){
                ballIcon[i] = new ImageIcon (new ImageIcon("Files/FileGame1/ball.gif").getImage().getScaledInstance(ballwidth[i], ballheight[i], Image.SCALE_SMOOTH));
            }
            for (int i=1; i<25; i++){
                sr1 = Integer.toString(i); str = "Files/FileGame1/player"+sr1+".gif";
                playerIcon[i] = new ImageIcon (new ImageIcon(str).getImage().getScaledInstance(playerwidth[i], playerheight[i], Image.SCALE_SMOOTH));
            }
      
            ball1Label = new JLabel(ballIcon[1]);
            ball2Label = new JLabel(ballIcon[4]);
            gipedoLabel = new JLabel(gipedoIcon);
            keaperLabel = new JLabel(keaperLIcon[1]);
            playerLabel = new JLabel(playerIcon[1]); add(playerLabel);
            playerLabel.addMouseMotionListener(new theMouseListener());
            playerLabel.addMouseListener (new theMouseListener());
            keaperLabel.addMouseMotionListener(new theMouseListener());
            keaperLabel.addMouseListener (new theMouseListener());
            // Paint order follows add order: the player is on top, ball1 above the keeper, and
            // ball2, used for goals, behind the keeper. The pitch is added last, beneath
            // everything.
            add(ball1Label); add (keaperLabel); add(ball2Label); shootLabel = new JLabel(shootIcon); add(shootLabel);
            textgoalsLabel = new JLabel();
            int fontSize = (int) (30*xpixel);
            textgoalsLabel.setForeground(Color.blue);
            textgoalsLabel.setHorizontalAlignment(SwingConstants.CENTER);
            textgoalsLabel.setVerticalAlignment(SwingConstants.CENTER);
            textgoalsLabel.setFont(new Font("Serif", Font.BOLD, fontSize));
            textgoalsLabel.setForeground(Color.blue);
            textgoalsLabel.setText("");
            add(textgoalsLabel);
            goalsLabel = new JLabel(goalsIcon);add(goalsLabel);
            add(gipedoLabel); gipedoLabel.setBounds(0, 0, screenW, screenH);
            try{
                Thread.sleep(50);     
                keaperreacted = false;shoot = false;
                stepofplayer =0; playstage = 0; goal = false; endofshoot = false;
                wheretokick = 2;keaperdelay = 0;
                tries = 0; alltries = 0; goals=0;rightgoals= 0;
                playerLabel.setIcon(playerIcon[1]);
                playerLabel.setBounds(xplayer[1], yplayer[1],playerwidth[1], playerheight[1]);
                ball1Label.setBounds(x1ofball, y1ofball, ballwidth[1], ballheight[1]);
                ball2Label.setBounds(0, 0, 0, 0); shootLabel.setBounds(0, 0, 0 ,0);
                // The keeper thread for the chosen mode runs all the attempts and ends the game.
                if (whichplay == 2){
                    keaperstepdelay = 150;
                    keapermove keapersecondmode;
                    keapersecondmode = new keapermove();
                    new Thread(keapersecondmode).start();
                }  
                if (whichplay == 3){
                    // In save mode each kick starts as a goal unless the keeper earns a save.
                    goal = true;
                    keaperstepdelay = 150;
                    keapermove2 keaperthirdmode;
                    keaperthirdmode = new keapermove2();
                    new Thread(keaperthirdmode).start();
                }  
            }
            catch (Exception d){
            }
        }
    
        /**
         * Collapses every label of this game before the main screen returns.
         */
        public void clearscreenofgame(){
            gipedoLabel.setBounds(0, 0, 0, 0);keaperLabel.setBounds(0, 0, 0, 0);
            ball1Label.setBounds(0, 0, 0, 0);  ball2Label.setBounds(0, 0, 0, 0);
            playerLabel.setBounds(0, 0, 0, 0);shootLabel.setBounds(0, 0, 0 ,0);
            goalsLabel.setBounds(0, 0, 0, 0); textgoalsLabel.setBounds(0, 0, 0, 0);
        }

        /**
         * Clicks on the kicker (shoot mode) or on the keeper (save mode).
         */
        class theMouseListener extends MouseInputAdapter{
            @Override
            public void mouseDragged (MouseEvent event){
            }

            @Override
            public void mouseClicked(MouseEvent event){
                // Save mode: a keeper click before the run-up starts the run-up, and a click
                // during it after step 16 commits a dive. Once the shot has finished, clicks are
                // ignored.
                if (whichplay == 3 & endofshoot == false) {
                    if ( (event.getSource() == keaperLabel)) {
                        time2=System.currentTimeMillis();
                        timedelay = (time2-time1);     // otan patas ton kipero

                        if ((event.getButton()) == MouseEvent.BUTTON1){    // BUTTON1 = Aristero pliktro
                            // Left button dives to side 1. It saves when clicked within 1.7 s of
                            // step 16 after the kick, with the shot going to side 1; a 1000 ms
                            // delay then gives (3100-1000)/10 = 210 ms per dive frame. It also
                            // saves when clicked at step 19, before the kick, with the shot going
                            // to side 1. A dive at step 17 or 18 sends the kick to the middle,
                            // which then scores.
                            if (playstage ==1 & stepofplayer> 16){
                                keaperaction = 1;goal = true;keaperstepdelay = 150;
                                if (timedelay < 1700 & shoot == true & wheretokick == 1) {
                                    goal = false; keaperstepdelay = (3100-(int)timedelay)/10;
                                }
                                if (shoot == false & stepofplayer > 18 & wheretokick == 1) {
                                    goal = false; keaperstepdelay = 150;
                                }
                                if (stepofplayer < 19) wheretokick = 2;
                                playstage = 2;findtheposition(  1300  ,10 , 30   , 30);  // shoot
                                shootLabel.setBounds(xpos , ypos, xwidth, yheight);
                            }
                        }
                        else if ((event.getButton()) ==  MouseEvent.BUTTON3) {
                            // Right button mirrors the left one for side 3.
                            if (playstage == 1 & stepofplayer > 16){
                                keaperaction = 3;goal = true;keaperstepdelay = 150;
                                if (timedelay < 1700 & shoot == true & wheretokick == 3) {
                                    goal = false; keaperstepdelay = (3100-(int)timedelay)/10;
                                }
                                if (shoot == false & stepofplayer > 18 & wheretokick == 3) {
                                    goal = false; keaperstepdelay = 150;
                                }
                                if (stepofplayer < 19) wheretokick = 2;
                                playstage = 2;findtheposition(   1300  ,10,   30   , 30);  // shoot
                                shootLabel.setBounds(xpos, ypos, xwidth, yheight);
                            }
                        }
                        // kick is 1..9: 2-5 aim at side 1, 6-9 at side 3 and 1 at the middle,
                        // giving each side 4 chances in 9 and the middle 1 in 9.
                        if (playstage == 0) {
                            Random randomgenerator = new Random();
                            int kick = randomgenerator.nextInt(9) + 1;
                            wheretokick = 2;
                            if (kick > 1 & kick < 6) wheretokick = 1;
                            if (kick >5) wheretokick = 3;
                            goal = true;
                            playermove playerrun;
                            playerrun = new playermove();
                            new Thread(playerrun).start();
                            playstage = 1;
                        }
                    }
                }
            
                // Shoot mode: the first click on the kicker starts the run-up, and a click during
                // it picks the side (left button side 1, right button side 3). A click after step
                // 15 scores while the keeper dives the same way 300 ms late; an earlier click is
                // saved. The kick itself still happens at step 20 in playermove, and with no click
                // it goes to the middle and does not score.
                if (whichplay == 2 ){
                    if ( (event.getSource() == playerLabel) ) {
                        if (playstage == 1 & shoot == false ){
                            playstage = 2;findtheposition(1300,10, 30, 30);  // shoot
                            shootLabel.setBounds(xpos, ypos, xwidth, yheight);
                            if ((event.getButton()) == MouseEvent.BUTTON1){    // BUTTON1 = Aristero pliktro
                                wheretokick = 1;
                                if (stepofplayer > 15) {goal = true;keaperdelay = 300;keaperaction = 1; goals++;}
                                else {keaperaction = 1; goal = false;}
                            }
                            else if ((event.getButton()) ==  MouseEvent.BUTTON3) {
                                wheretokick = 3;
                                if (stepofplayer > 15) {
                                    goal = true;keaperdelay = 300;keaperaction = 3; 
                                    goals++;rightgoals= rightgoals+1;
                                    if (rightgoals < 4) tries = tries -1;
                                }
                                else {keaperaction = 3; goal = false;}
                            }
                        }
                        if (playstage == 1 & shoot == false){
                            shoot = true;
                            ballmove ballrun;
                            ballrun = new ballmove();
                            new Thread(ballrun).start();
                            playstage = 2;
                        }
                        if (playstage == 0) {
                            goal = false;
                            playermove playerrun;
                            playerrun = new playermove();
                            new Thread(playerrun).start();
                            playstage = 1;
                        }
                    }
                }

            }
        }
    
        /**
         * Plays the 24 run-up frames at 200 ms each, 4.8 s in all, publishing the frame number in
         * stepofplayer for the click rules. Save mode starts its reaction clock at step 16. At
         * step 20 the ball is kicked if no kick has started yet, and shoot mode starts its clock
         * there.
         */
        class playermove implements Runnable {

            public  playermove(){

            }

            @Override
            public void run(){
                try{
                    for(int i=1; i<25; i++) {
                        stepofplayer = i;
                        playerLabel.setIcon(playerIcon[i]);
                        playerLabel.setBounds(xplayer[i],yplayer[i],playerwidth[i], playerheight[i]); 

                        if (i==16 & whichplay == 3){
                            time1=System.currentTimeMillis();
                        }
                        if (i ==20 & shoot == false) {
                            if (whichplay == 2) {
                                time1=System.currentTimeMillis();
                            }
                            shoot = true;ballmove ballrun;
                            ballrun = new ballmove();
                            new Thread(ballrun).start();
                            if (whichplay == 2) playstage = 2;
                        } 
                        Thread.sleep(200); 
                    }
                }
                catch(Exception exc){
                }
            }
        }

        /**
         * Flies the ball in two legs. Leg one runs k from 1 to 500 in steps of 5, which is 100
         * frames at 15 ms in shoot mode or 21 ms in save mode, toward the goal point, shrinking
         * the ball at each quarter. Leg two runs k to 200, 40 frames at 20 ms, toward the end
         * point. In save mode the outcome and end point are settled only after leg one, once the
         * keeper's click is known.
         */
        class ballmove implements Runnable{

            public ballmove(){

            }

            @Override
            public void run(){
                int k;
                k = initx2ofball[wheretokick];
                x2ofball = (int) (k*ratiox);
                k = inity2ofball[wheretokick];
                y2ofball = (int) (k*ratioy);        
                int delay2;
                if (whichplay == 2) delay2 = 15; else delay2 = 21;
                if (whichplay == 2){
                    if (goal == true  ) {
                        k = initx3bofball[wheretokick];
                        x3ofball = (int) (k*ratiox);
                        k = inity3bofball[wheretokick];
                        y3ofball = (int) (k*ratioy);
                    }
                    else {
                        k = initx3ofball[wheretokick];
                        x3ofball = (int) (k*ratiox);
                        k = inity3ofball[wheretokick];
                        y3ofball = (int) (k*ratioy);
                    }
                } 
                // Leg lengths in k units; ballchanges divides each leg's distance by them.
                time1ofball = 500; time2ofball = 200;
                ballchanges();    
                k=1;
                try{
                    while(k < (time1ofball/4) )    {
                        ball1Label.setBounds(x1ofball+(int)(k*balldx), (int)(y1ofball+k*balldy),
                            ballwidth[1],ballheight[1]);
                        Thread.sleep(delay2);
                        k=k+5;
                    }
                    k = time1ofball/4;
                    while( k < (time1ofball/2) )  {   
                        ball1Label.setIcon(ballIcon[2]);
                        ball1Label.setBounds(x1ofball+(int)(k*balldx), (int)(y1ofball+k*balldy),
                            ballwidth[2],ballheight[2]);
                        Thread.sleep(delay2);
                        k=k+5;
                    }
                    k = time1ofball/2;
                    while(k < (3*time1ofball/4) )   {   
                        ball1Label.setIcon(ballIcon[3]);
                        ball1Label.setBounds(x1ofball+(int)(k*balldx), (int)(y1ofball+k*balldy),
                            ballwidth[3],ballheight[3]);
                        Thread.sleep(delay2);
                        k=k+5;
                    }
                    k = 3*time1ofball/4;
                    while(k < (time1ofball) )  {   
                        ball1Label.setIcon(ballIcon[4]);
                        ball1Label.setBounds(x1ofball+(int)(k*balldx), (int)(y1ofball+k*balldy),
                            ballwidth[4],ballheight[4]); 
                        Thread.sleep(delay2);
                        k=k+5;
                    }
                    // In save mode, a keeper who stayed put (keaperaction 2) saves a middle shot.
                    // Any dive leaves keaperaction at 1 or 3.
                    if (whichplay == 3){  
                        if (wheretokick == 2 & keaperaction == 2) {
                        
                            goal = false;
                            keaperLabel.setIcon(keaperLIcon[2]); 
                            keaperLabel.setBounds(xkeaperL[2],ykeaperL[2],keaperwidth[2],keaperheight[2]);
                            Thread.sleep(100);
                        }
                        if (keaperaction == 2){
                            keaperLabel.setIcon(keaperLIcon[1]); 
                            keaperLabel.setBounds(xkeaperL[1],ykeaperL[1],keaperwidth[1],keaperheight[1]);   
                        }
                        // In save mode goals are counted here; in shoot mode they are counted at
                        // the click.
                        if (goal == true) {goals++;
                            k=initx3bofball[wheretokick]; x3ofball = (int) (k*ratiox); k=inity3bofball[wheretokick];
                            y3ofball = (int) (k*ratioy);goal=true;
                        }
                        else {
                            k=initx3ofball[wheretokick]; x3ofball = (int) (k*ratiox); k=inity3ofball[wheretokick];
                            y3ofball = (int) (k*ratioy);
                        }   
                        ballchanges();
                    } 
                    // endofshoot stops keapermove2's idle loop and blocks further keeper clicks.
                    endofshoot = true;
                    if (goal == false ) { 
                        k=1;
                        while(k < (time2ofball) )  {   
                            ball1Label.setIcon(ballIcon[4]);
                            ball1Label.setBounds(x2ofball+(int)(k*balldx1), (int)(y2ofball+k*balldy1),
                                ballwidth[4],ballheight[4]);
                            Thread.sleep(20);
                            k=k+5;
                        }
                    }   
                    // goal
                    if (goal == true) { 
                        k=1;
                        while(k < (time2ofball) )  {
                            ball1Label.setBounds(0,0,0,0);
                            ball2Label.setIcon(ballIcon[4]);
                            ball2Label.setBounds(x2ofball+(int)(k*balldx1), (int)(y2ofball+k*balldy1)
                                ,ballwidth[4],ballheight[4]);
                            Thread.sleep(20);
                            k=k+5;
                        }
                        if (whichplay == 3) playstage = 3;
                    }
                }
             
                catch(Exception exc)
                {
                }

            } 
        }

        /**
         * Turns each leg into per-k-unit steps: leg one is (x2-x1)/500 and leg two is (x3-x2)/200.
         * At scale 1, from the spot at x 502 to a goal point at x 330 gives -0.344 per unit, so at
         * k = 250 the ball is at x 416.
         */
        public void ballchanges(){
            float dx2,dy2,dx3,dy3;
            dx2 = x2ofball-x1ofball;
            dx3 = x3ofball-x2ofball;
            dy2 = y2ofball-y1ofball;
            dy3 = y3ofball-y2ofball;
            balldx =  dx2/time1ofball;
            balldy =  dy2/time1ofball;
            balldx1 =  dx3/time2ofball;
            balldy1 =  dy3/time2ofball;
        }

        /**
         * Keeper and attempt loop for shoot mode. The keeper bobs every 200 ms until the kick. For
         * a middle shot it steps to frame 2 after 500 ms; otherwise it waits keaperdelay, then
         * plays 14 dive frames at keaperstepdelay each. After each attempt it shows the goal tally
         * for 3 s and resets the kick, and after the counted tries it restores the main screen.
         */
        class keapermove implements Runnable{       // second mode

            public keapermove(){
            }

            @Override
            public void run(){   

                try {
                    // The click handler can lower tries, which lengthens this loop.
                    while (tries < 3) {
                        while (shoot == false){
                            keaperLabel.setIcon(keaperLIcon[1]); 
                            keaperLabel.setBounds(xkeaperL[1],ykeaperL[1],keaperwidth[1],keaperheight[1]);
                            Thread.sleep(200);
                            int lift = (int)( 10*ypixel);
                            if (shoot == false) {
                                keaperLabel.setBounds(xkeaperL[1],ykeaperL[1] - lift, 
                                    keaperwidth[1],keaperheight[1]);
                                Thread.sleep(200);
                            }
                        }
                        // keaperdelay is 300 ms for a late click that scores and 0 otherwise, so
                        // an early-side shot meets the dive at once.
                        if (shoot == true) {
                            if (wheretokick == 2) keaperaction = 2;
                            else Thread.sleep(keaperdelay);
                            if (keaperaction == 2){
                                Thread.sleep(500);
                                keaperLabel.setIcon(keaperLIcon[2]); 
                                keaperLabel.setBounds(xkeaperL[2],ykeaperL[2],keaperwidth[2],keaperheight[2]);
                            }
                            if (keaperaction != 2)  {
                                for (int l=1; l <15 ; l++){
                                    if (keaperaction == 1){
                                        keaperLabel.setIcon(keaperLIcon[l]); 
                                        keaperLabel.setBounds(xkeaperL[l],ykeaperL[l],keaperwidth[l],keaperheight[l]);  
                                    }
                                    if (keaperaction == 3){
                                        keaperLabel.setIcon(keaperRIcon[l]);
                                        keaperLabel.setBounds(xkeaperR[l],ykeaperR[l],keaperwidth[l],keaperheight[l]);  
                                    }
                                    Thread.sleep(keaperstepdelay);
                                }  
                            }
                        }
                        Thread.sleep(1000);
                        tries = tries + 1;
                        alltries = alltries +1;
                        // Example: 2 goals in 3 tries shows "2 goals in  3 tries".
                        String s1 = Integer.toString(goals);
                        String s2 = Integer.toString(alltries);
                        if (goals == 1) s1 = s1 + " goal in  "+ s2 + " tries";
                        else s1 = s1 + " goals in  "+ s2 + " tries";
                        textgoalsLabel.setText(s1);
                        findtheposition( 900 , 650 , 450 ,  30 ); goalsLabel.setBounds(xpos, ypos, xwidth, yheight);
                        textgoalsLabel.setBounds(xpos, ypos, xwidth, yheight);
                        Thread.sleep(3000);
                        if (tries < 3) {
                            shoot = false;
                            stepofplayer =0; playstage = 0; goal = false;
                            wheretokick = 2;keaperdelay = 0;
                            ball1Label.setBounds(x1ofball, y1ofball, ballwidth[1], ballheight[1]);
                            playerLabel.setIcon(playerIcon[1]);
                            playerLabel.setBounds(xplayer[1],yplayer[1],playerwidth[1], playerheight[1]);
                            shootLabel.setBounds(0, 0, 0 ,0);
                            ball2Label.setBounds(0, 0, 0, 0);
                        }
                        else {
                            clearscreenofgame();
                            basicscreen();
                        }
                    }
                }
                catch (Exception e){
                }
            }
        }

        /**
         * Keeper and attempt loop for save mode. Each attempt resets keaperaction to 2, so the
         * keeper stays put unless a dive is clicked; it bobs until a dive is committed or the shot
         * ends, then plays the chosen dive. The tally shows saves as attempts minus goals, so 3
         * attempts with 1 goal read "2 saves in 3 tries".
         */
        class keapermove2 implements Runnable{       // third mode

            public keapermove2(){

            }

            @Override
            public void run(){   
          
                try {
                    while (tries < 3) {
                        keaperaction = 2; 
                        // Leaves when a dive is committed (playstage 2) or when the ball has
                        // finished leg one without one.
                        while (playstage < 2 & endofshoot == false){      
                            keaperLabel.setIcon(keaperLIcon[1]); 
                            keaperLabel.setBounds(xkeaperL[1],ykeaperL[1],keaperwidth[1],keaperheight[1]);
                            Thread.sleep(200);
                            int lift =  10;
                            if (playstage < 2) {
                                keaperLabel.setBounds(xkeaperL[1],ykeaperL[1] - lift, 
                                    keaperwidth[1],keaperheight[1]);
                                Thread.sleep(200);
                            }
                        }
                        if (playstage == 2) {  
                            Thread.sleep(200);
                            keaperLabel.setIcon(keaperLIcon[1]); 
                            keaperLabel.setBounds(xkeaperL[1],ykeaperL[1],keaperwidth[1],keaperheight[1]);
                            if (keaperaction == 2){
                                Thread.sleep(500);
                                keaperLabel.setIcon(keaperLIcon[2]); 
                                keaperLabel.setBounds(xkeaperL[2],ykeaperL[2],keaperwidth[2],keaperheight[2]);
                            }
                            if (keaperaction != 2)  {
                                for (int l=1; l <15 ; l++){
                                    if (keaperaction == 1){
                                        keaperLabel.setIcon(keaperLIcon[l]); 
                                        keaperLabel.setBounds(xkeaperL[l],ykeaperL[l],keaperwidth[l],keaperheight[l]);  
                                    }
                                    if (keaperaction == 3){
                                        keaperLabel.setIcon(keaperRIcon[l]);
                                        keaperLabel.setBounds(xkeaperR[l],ykeaperR[l],keaperwidth[l],keaperheight[l]);  
                                    }
                                    Thread.sleep(keaperstepdelay);
                                }  
                            }
                        }
                        Thread.sleep(1000);
                        tries = tries + 1;
                        alltries = alltries +1;
                        // Saves are derived from the goals counted in ballmove.
                        String s1 = Integer.toString(alltries-goals);
                        String s2 = Integer.toString(alltries);
                        if ( (alltries - goals)  == 1) s1 = s1 + " save in "+ s2 + " tries";
                        else s1 = s1 + " saves in "+ s2 + " tries";
                        textgoalsLabel.setText(s1);
                        findtheposition( 900 , 650 , 440 ,  30 ); goalsLabel.setBounds(xpos, ypos, xwidth, yheight);
                        textgoalsLabel.setBounds(xpos, ypos, xwidth, yheight);
                        Thread.sleep(3000);
                        if (tries < 3) {
                            shoot = false;
                            stepofplayer =0; playstage = 0; goal = false;
                            // endofshoot must be cleared for the next attempt, or the keeper would
                            // not bob and keeper clicks would be ignored.
                            endofshoot = false;
                            wheretokick = 2;keaperdelay = 0;
                            ball1Label.setBounds(x1ofball, y1ofball, ballwidth[1], ballheight[1]);
                            playerLabel.setIcon(playerIcon[1]);
                            playerLabel.setBounds(xplayer[1],yplayer[1],playerwidth[1], playerheight[1]);
                            shootLabel.setBounds(0, 0, 0 ,0);
                            ball2Label.setBounds(0, 0, 0, 0);
                        }
                        else {
                            clearscreenofgame();
                            basicscreen();
                        }
                    }
                }      
                catch (Exception e){
                }
            }
        }
  
    }
    
    /**
     * Plays the retry sound on its own thread so the click handler returns at once.
     */
    class tryagain implements Runnable{

        public tryagain(){
    
        }

        @Override
        public void run(){
            try{
                Sound.play("Files/Sounds/again.wav");
                Thread.sleep(1500);
            }
            catch(Exception t){}
        }
    }

    /**
     * Plays the instruction sound with wait set and the button disabled for 2.6 s, which blocks
     * box and help-ball clicks during that time.
     */
    class giveinstructions implements Runnable{

        public giveinstructions (){
    
        }

        @Override
        public void run(){
            wait = true;
            instructions1b.setEnabled(false);
            try{
                Sound.play ("Files/WSoundsEn/forhelpL.wav");
                Thread.sleep (2600);
                wait = false;
                instructions1b.setEnabled(true);
            }
            catch (Exception e){}
        }
    }

    /**
     * Help run: a ball hops along the picture row, skipping pictures already placed. Over each
     * remaining picture it turns red, shows that picture's letter beneath it and plays its word.
     * It moves 3 scaled units per frame, and each leg lasts about 900 ms whatever its length.
     */
    class ballcount implements Runnable{

        public ballcount(){

        }

        @Override
        public void run(){
           
            int pos2,pos1,avpl,qk,i=0;
            int delay;
            float ydif;
            instructions1b.setEnabled(false);
            float step = 3*xpixel;
            try{
                // First leg to the first unplaced picture: emptyplaces(0) counts placed pictures
                // from 1, so i = avpl+1. The leg covers 162 + 200*avpl design units and drops 25.
                // With avpl 0 that is about 54 frames of about 16 ms, ending centred over picture
                // 1.
                avpl = emptyplaces(0);
                i = 0;i=i+avpl+1; // this is the picture to show
                qk = (int)( (162+avpl*200)*xpixel/step);
                ydif = 25*ypixel/qk; delay = 900/qk;
                for (int k=1; k<qk+1; k++){
                    xball = xballinitial + (int) (step*k); yball = yballinitial + (int)(ydif*k);
                    ballLabel.setBounds(xball, yball, ballwidth, ballheight);
                    // Four frames before arriving, the ball turns red and the letter and word for
                    // picture i appear.
                    if (k == qk-4){
                        pos1= letterofpicture[i];
                        pos2 = siraofpicture[i];
                        String sr1 = Integer.toString(pos1),sr2 = Integer.toString(pos2);
                        String soundfile =  "Files/WSoundsEn/EL"+sr1+"_"+sr2+ ".wav";
                        if (micragrammata == true)
                            helptextletterLabel.setText(letter[pos1]);
                        else
                            helptextletterLabel.setText(letterC[pos1]);
                        int k1=(int)(40*xpixel); int k2=(int)(150*ypixel);
                        helpletterLabel.setBounds(xpicture[i]+k1,ypicture+k2,letterwidth,letterheight);
                        helptextletterLabel.setBounds(xpicture[i]+k1,ypicture+k2,letterwidth,letterheight);
                        ballLabel.setIcon(ballRIcon);
                        Sound.play(soundfile);
                    }
                    Thread.sleep(delay);
                }
                Thread.sleep(900);
                int k;
                k = madepictures;
                // Each later hop jumps to the next unplaced picture, 200*(avpl+1) units away, as
                // qk frames up then qk frames down. The last frame of each half uses the exact k1,
                // so the hop lands centred. With avpl 0, k1 is 33.33, qk is 33 and the delay is 27
                // ms.
                while(i<madepictures & k<madepictures+1 ){   
                    int temppos1,temppos2;
                    temppos1=xball; temppos2=yball;
                    float k1;
                    avpl = emptyplaces(i); // how many empty are there
                    i = i+avpl+1; // this is the picture to show
                    k = i+emptyplaces(i);
                    k1 = (200+avpl*200)*xpixel/(2*step);    // how many times to the side
                    qk = (int) k1;
                    ydif = 25*ypixel/qk;
                    delay = 900/qk;                                     // delay to run up and down
                    // k past madepictures means no unplaced picture is left, so the hop is skipped
                    // and the loop ends.
                    if (k<madepictures+1){
                        for (int s=1; s<qk+1; s++){
                            if (s<qk) xball = temppos1 + (int)(s*step);
                            else xball= temppos1 + (int)(k1*step);
                            yball= temppos2 - (int)(s*ydif);
                            ballLabel.setBounds(xball, yball, ballwidth, ballheight);
                            Thread.sleep(delay);
                            if (s == 4){
                                ballLabel.setIcon(ballWIcon);
                            }
                        }
                    }
                    // The down half restarts from the start height and ends about 25 design units
                    // below it, where the first leg also ended.
                    temppos1=xball;temppos2=yballinitial;
                    if (k<madepictures+1){
                        for (int s=1; s<qk+1; s++){
                            if (s<qk) xball= temppos1 + (int)(s*step);
                            else xball= temppos1 + (int)(k1*step);
                            yball= temppos2 + (int)(s*ydif);
                            ballLabel.setBounds(xball, yball, ballwidth, ballheight);
                            Thread.sleep(delay);
                            // Five frames before landing, the letter and word for the new picture
                            // appear.
                            if (s == (qk-5)){
                                pos1= letterofpicture[i];
                                pos2 = siraofpicture[i];
                                String sr1 = Integer.toString(pos1),sr2 = Integer.toString(pos2);
                                String soundfile =  "Files/WSoundsEn/EL"+sr1+"_"+sr2+ ".wav";
                                ballLabel.setIcon(ballRIcon);

                                Sound.play(soundfile);
                                if (micragrammata == true)
                                    helptextletterLabel.setText(letter[pos1]);
                                else
                                    helptextletterLabel.setText(letterC[pos1]);
                                int k3=(int)(40*xpixel); int k2=(int)(150*ypixel);
                                helpletterLabel.setBounds(xpicture[i]+k3,ypicture+k2,letterwidth,letterheight);
                                helptextletterLabel.setBounds(xpicture[i]+k3,ypicture+k2,letterwidth,letterheight);
                            }
                        }
                    }   
                    Thread.sleep(600);
                    temppos1 = temppos1 + (int) (80*xpixel); temppos2 = (int) (105*ypixel);
                     
                }
                Thread.sleep(600);
                // Hides the help letter and returns the ball to its start.
                helpletterLabel.setBounds(-1000, 0, 0, 0); helptextletterLabel.setBounds(-1000, 0, 0, 0);
                ballLabel.setBounds(xballinitial, yballinitial, ballwidth, ballheight);
            }
            catch(Exception e){}
            // Reached after the try block and also after a caught exception, so the instructions
            // button and clicks are re-enabled either way.
            instructions1b.setEnabled(true);
            wait = false;
        }

        /**
         * Counts placed pictures directly after index y, stopping at the first unplaced one. With
         * pictures 2 and 3 placed and 4 not, emptyplaces(1) returns 2.
         */
        public int emptyplaces(int y){
        
            int avail = 0;
            boolean tf = true;
            for ( int u = y+1;   (u<madepictures+1) & (tf == true)  ;  u++){
            
                if (picturehasmoved[u] == true) avail = avail +1;
                else tf = false;
            }
            return avail;
        }
    }  
}
