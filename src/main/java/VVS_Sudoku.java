/*
 * Runs a Sudoku game as a MIDlet: on start it loads a theme and an ad, quits with an error dialog
 * if no ad arrives, and otherwise shows an intro form whose commands start a new game or reopen a
 * saved one. A new game comes from combine, which fills nine 3x3 solution boxes by reordering rows
 * of one of four fixed solutions; createmodel and maketable then copy random solution cells into
 * nine grid models that openform shows. The solution and the board are kept as 81 records each in
 * the stores "ansver" and "save", with box t, cell i at record t*9+i+1. autosave writes these
 * records, remaketable reads them back and firstrun seeds them blank. check compares every board
 * cell with the stored solution.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class VVS_Sudoku extends MIDlet implements ActionHandler { 
	/**
	 * Created in Banner; destroyApp stops it and the Click ad command forwards to it.
	 */
	private AdManager adLoader;
	
	/**
	 * Ad fetched at start. A null value makes startApp quit, so the intro form and every game form
	 * are only built when an ad is present.
	 */
	private Ad ad;
	
	/**
	 * Holds the ad content when the ad type is "image"; otherwise it stays null and adText holds
	 * the content. Both go to the two ad items in openform.
	 */
	private	ViewImage adImage;
	
	/**
	 * Holds the ad content for any type other than "image", and stays null for image ads.
	 */
	private	String adText;
	
	/**
	 * Exit on the game form. actionPerformed tells it apart from exitCommand by identity, not by
	 * label, and saves the board before quitting; exitCommand sits on the intro form and quits
	 * without saving.
	 */
	private ListItem exitInGame 		= new ListItem ("Exit");
	
	private ListItem exitCommand 		= new ListItem ("Exit");
	
	private ListItem saveGame 		= new ListItem ("Save");
	
	private ListItem openCommand 		= new ListItem ("Open");
	
	private ListItem checkCommand 	= new ListItem ("Check");
	
	private ListItem aboutCommand 	= new ListItem ("About");
	
	private ListItem newCommand 		= new ListItem ("New");
	
	private ListItem clickAdCommand	= new ListItem ("Click ad");
	
	/**
	 * Solution boxes in reading order from TopLeft to BotRight, each indexed [row][column] with
	 * one digit string per cell. combine replaces these references with arrays built from its row
	 * triples, while remaketable writes into them cell by cell.
	 */
	private String[][]	solutionTopLeft 	= new String[3][3];
	
	private String[][]	solutionTopMid 		= new String[3][3];
	
	private String[][]	solutionTopRight 	= new String[3][3];
	
	private String[][]	solutionMidLeft 	= new String[3][3];
	
	private String[][]	solutionMidMid 		= new String[3][3];
	
	private String[][]	solutionMidRight 	= new String[3][3];
	
	private String[][]	solutionBotLeft 	= new String[3][3];
	
	private String[][]	solutionBotMid 		= new String[3][3];
	
	private String[][]	solutionBotRight 	= new String[3][3];
	
	/**
	 * Single source for every random choice in combine and maketable.
	 */
	private Random 		random 				= new Random();
	
	/**
	 * Box views created in openform around the models. autosave and check read the board through
	 * these views' models, so both need openform to have run.
	 */
	private TableCellRenderer  viewTopLeft, viewTopMid, viewTopRight, 
				viewMidLeft, viewMidMid, viewMidRight, 
				viewBotLeft, viewBotMid, viewBotRight;
	
	/**
	 * Board state per box, rebuilt empty by createmodel before each new or opened game; a blank
	 * cell holds "".
	 */
	private GridModel 	modelTopLeft, modelTopMid, modelTopRight, 
				modelMidLeft, modelMidMid, modelMidRight, 
				modelBotLeft, modelBotMid, modelBotRight;
		
	/**
	 * Shows a non-editable error message in a dialog with a timeout of 5000. startApp calls it
	 * when no ad could be loaded, just before ending the MIDlet.
	 */
	public void nointernet(){
		TextCell label = new TextCell(1, 5, 0);
		label.setEditable (false);
		label.setText("No internet connection avilable");
		
		Dialog alert = new Dialog("Error");
		alert.setLayout(new FillLayout());
		alert.setCloseTransition(Transition.create(500));
		alert.addComponent("Center", label);
		alert.setMargin(0);
		alert.setTimeout(5000L);
		alert.show();	
	}
	
	/**
	 * Requests one ad and stores its content in adImage or adText by type. When getAd returns
	 * null, both content fields keep their values and ad stays null, which startApp takes as a
	 * missing connection.
	 */
	public void Banner(){	
		adLoader = new AdManager(61462, 2, this);
		ad = adLoader.getAd();
		if (ad != null){
			// Any type other than "image" is cast to String, so the content has to match the
			// reported type.
			if (ad.getType().equals("image")) {
				adImage = ViewImage.wrap((Image) ad.getContent());
			} else {
				adText = (String) ad.getContent();
			}
		}
	}
	
	// Builds a solved grid from one of four base solutions by shuffling rows within and between bands
	public void combine() {
		// Nine row triples, three per band: triples 1 to 3 make the top band, 4 to 6 the middle
		// band and 7 to 9 the bottom band. Each triple is one row of three cells inside a box.
		String[] outputLinens1 = new String[3];
		String[] outputLinens2 = new String[3];
		String[] outputLinens3 = new String[3];
		
		String[] outputLinens4 = new String[3];
		String[] outputLinens5 = new String[3];
		String[] outputLinens6 = new String[3];
		
		String[] outputLinens7 = new String[3];
		String[] outputLinens8 = new String[3];
		String[] outputLinens9 = new String[3];
		
		// Picks one of four fixed bases. In every base, the three triples of a band hold the
		// digits 1 to 9 once each, and at each of the three positions the nine triples also hold
		// each digit once. These two rules keep every box, row and column valid under any row
		// orders chosen later. For seed 0, the first positions read 1, 5, 4, 3, 9, 7, 2, 8, 6.
		int seed = Math.abs(random.nextInt())%4;
		if (seed == 0) {
			outputLinens1 = new String[]{"1","2","3"};
			outputLinens2 = new String[]{"5","8","9"};
			outputLinens3 = new String[]{"4","6","7"};
			
			outputLinens4 = new String[]{"3","1","2"};
			outputLinens5 = new String[]{"9","5","8"};
			outputLinens6 = new String[]{"7","4","6"};
			
			outputLinens7 = new String[]{"2","3","1"};
			outputLinens8 = new String[]{"8","9","5"};
			outputLinens9 = new String[]{"6","7","4"};
		}
		if (seed == 1){
			outputLinens1 = new String[]{"8","1","7"};
			outputLinens2 = new String[]{"4","5","9"};
			outputLinens3 = new String[]{"3","6","2"};
			
			outputLinens4 = new String[]{"7","2","4"};
			outputLinens5 = new String[]{"1","3","5"};
			outputLinens6 = new String[]{"9","8","6"};
			
			outputLinens7 = new String[]{"2","4","1"};
			outputLinens8 = new String[]{"5","7","8"};
			outputLinens9 = new String[]{"6","9","3"};
		}
		if (seed == 2){
			outputLinens1 = new String[]{"4","3","6"};
			outputLinens2 = new String[]{"7","5","8"};
			outputLinens3 = new String[]{"9","2","1"};
			
			outputLinens4 = new String[]{"1","9","2"};
			outputLinens5 = new String[]{"5","7","3"};
			outputLinens6 = new String[]{"8","6","4"};
			
			outputLinens7 = new String[]{"3","4","5"};
			outputLinens8 = new String[]{"6","8","7"};
			outputLinens9 = new String[]{"2","1","9"};
		}
		if (seed == 3){
			outputLinens1 = new String[]{"1","8","9"};
			outputLinens2 = new String[]{"7","5","3"};
			outputLinens3 = new String[]{"4","2","6"};
			
			outputLinens4 = new String[]{"3","6","2"};
			outputLinens5 = new String[]{"5","9","1"};
			outputLinens6 = new String[]{"8","4","7"};
			
			outputLinens7 = new String[]{"9","3","4"};
			outputLinens8 = new String[]{"2","1","5"};
			outputLinens9 = new String[]{"6","7","8"};
		}
		
		// seed2 picks the left box's row order out of the six orders in rows123 to rows321. seed3
		// decides which of the two remaining orders goes to the middle box and which to the right.
		int seed2 = Math.abs(random.nextInt())%6;
		int seed3 = Math.abs(random.nextInt())%2;
		
		// Within a band, the three boxes always use three row orders that put a different triple
		// in each box row. For example, rows123, rows231 and rows312 give box row 0 the triples
		// 1, 2 and 3, and each triple appears once per column of boxes. This is what keeps every
		// grid row and every box valid.
		String rows123[][] = {outputLinens1, outputLinens2, outputLinens3}; 
		String rows132[][] = {outputLinens1, outputLinens3, outputLinens2}; 
		String rows213[][] = {outputLinens2, outputLinens1, outputLinens3}; 
		String rows231[][] = {outputLinens2, outputLinens3, outputLinens1}; 
		String rows312[][] = {outputLinens3, outputLinens1, outputLinens2}; 
		String rows321[][] = {outputLinens3, outputLinens2, outputLinens1}; 
		
		// Example: seed2 = 0 and seed3 = 0 give TopLeft rows123, TopMid rows231 and TopRight
		// rows312. Grid row 0 then reads triple 1, triple 2, triple 3, which for base 0 is 1 2 3 5
		// 8 9 4 6 7.
		if (seed2 == 0) {
			solutionTopLeft = rows123;
			if (seed3 == 0) {
				solutionTopMid 	 = rows231;
				solutionTopRight = rows312;
			} else {
				solutionTopMid 	 = rows312;
				solutionTopRight = rows231;
			}
		}
			
		if (seed2 == 1) {
			solutionTopLeft = rows132;
			if (seed3 == 0) {
				solutionTopMid 	 = rows213;
				solutionTopRight = rows321;
			} else {
				solutionTopMid 	 = rows321;
				solutionTopRight = rows213;
			}
		}
			
		if (seed2 == 2) {
			solutionTopLeft = rows213;
			if (seed3 == 0) {
				solutionTopMid 	 = rows132;
				solutionTopRight = rows321;
			} else {
				solutionTopMid 	 = rows321;
				solutionTopRight = rows132;
			}
		}
			
		if (seed2 == 3) {
			solutionTopLeft = rows231;
			if (seed3 == 0) {
				solutionTopMid 	 = rows123;
				solutionTopRight = rows312;
			} else {
				solutionTopMid 	 = rows312;
				solutionTopRight = rows123;
			}
		}
			
		if (seed2 == 4) {
			solutionTopLeft = rows312;
			if(seed3 == 0) {
				solutionTopMid 	 = rows123;
				solutionTopRight = rows231;
			} else {
				solutionTopMid 	 = rows231;
				solutionTopRight = rows123;
			}
		}
			
		if (seed2 == 5) {
			solutionTopLeft = rows321;
			if (seed3 == 0) {
				solutionTopMid 	 = rows132;
				solutionTopRight = rows213;
			} else {
				solutionTopMid 	 = rows213;
				solutionTopRight = rows132;
			}
		}
		
		// Fresh draws for the middle band, which follows the top band's scheme with triples 4 to
		// 6. The bands are drawn independently, so the 6 x 2 = 12 arrangements of each band
		// combine freely.
		seed2 = Math.abs(random.nextInt())%6;
		seed3 = Math.abs(random.nextInt())%2;
		
		String rows456[][] = {outputLinens4, outputLinens5, outputLinens6}; 
		String rows465[][] = {outputLinens4, outputLinens6, outputLinens5}; 
		String rows546[][] = {outputLinens5, outputLinens4, outputLinens6}; 
		String rows564[][] = {outputLinens5, outputLinens6, outputLinens4}; 
		String rows645[][] = {outputLinens6, outputLinens4, outputLinens5}; 
		String rows654[][] = {outputLinens6, outputLinens5, outputLinens4}; 
		
		if (seed2 == 0) {
			solutionMidLeft = rows456;
			if (seed3 == 0) {
				solutionMidMid 	 = rows564;
				solutionMidRight = rows645;
			} else {
				solutionMidRight = rows564;
				solutionMidMid   = rows645;
			}
		}
			
		if (seed2 == 1) {
			solutionMidLeft = rows465;
			if (seed3 == 0) {
				solutionMidMid 	 = rows546;
				solutionMidRight = rows654;
			} else {
				solutionMidMid 	 = rows654;
				solutionMidRight = rows546;
			}
		}
			
		if (seed2 == 2) {
			solutionMidLeft = rows546;
			if (seed3 == 0) {
				solutionMidMid 	 = rows465;
				solutionMidRight = rows654;
			} else {
				solutionMidMid 	 = rows654;
				solutionMidRight = rows465;
			}
		}
			
		if (seed2 == 3) {
			solutionMidLeft = rows564;
			if (seed3 == 0) {
				solutionMidMid 	 = rows456;
				solutionMidRight = rows645;
			} else {
				solutionMidMid 	 = rows645;
				solutionMidRight = rows456;
			}
		}
			
		if (seed2 == 4) {
			solutionMidLeft = rows645;
			if (seed3 == 0) {
				solutionMidMid 	 = rows456;
				solutionMidRight = rows564;
			} else {
				solutionMidMid   = rows564;
				solutionMidRight = rows456;
			}
		}
			
		if (seed2 == 5) {
			solutionMidLeft = rows654;
			if (seed3 == 0) {
				solutionMidMid 	 = rows465;
				solutionMidRight = rows546;
			} else {
				solutionMidMid 	 = rows546;
				solutionMidRight = rows465;
			}
		}
		
		// Same scheme again for the bottom band, using triples 7 to 9.
		seed2 = Math.abs(random.nextInt())%6;
		seed3 = Math.abs(random.nextInt())%2;
		
		String rows789[][] = {outputLinens7, outputLinens8, outputLinens9}; 
		String rows798[][] = {outputLinens7, outputLinens9, outputLinens8}; 
		String rows879[][] = {outputLinens8, outputLinens7, outputLinens9}; 
		String rows897[][] = {outputLinens8, outputLinens9, outputLinens7}; 
		String rows978[][] = {outputLinens9, outputLinens7, outputLinens8}; 
		String rows987[][] = {outputLinens9, outputLinens8, outputLinens7}; 
		
		if (seed2 == 0) {
			solutionBotLeft = rows789;
			if (seed3 == 0) {
				solutionBotMid   = rows897;
				solutionBotRight = rows978;
			} else {
				solutionBotRight = rows897;
				solutionBotMid   = rows978;
			}
		}
			
		if (seed2 == 1) {
			solutionBotLeft = rows798;
			if (seed3 == 0) {
				solutionBotMid 	 = rows879;
				solutionBotRight = rows987;
			} else {
				solutionBotMid 	 = rows987;
				solutionBotRight = rows879;
			}
		}
		
		if (seed2 == 2) {
			solutionBotLeft = rows879;
			if (seed3 == 0) {
				solutionBotMid 	 = rows798;
				solutionBotRight = rows987;
			} else {
				solutionBotMid 	 = rows987;
				solutionBotRight = rows798;
			}
		}
			
		if (seed2 == 3) {
			solutionBotLeft = rows897;
			if (seed3 == 0) {
				solutionBotMid 	 = rows789;
				solutionBotRight = rows978;
			} else {
				solutionBotMid 	 = rows978;
				solutionBotRight = rows789;
			}
		}
			
		if (seed2 == 4) {
			solutionBotLeft = rows978;
			if(seed3 == 0) {
				solutionBotMid 	 = rows789;
				solutionBotRight = rows897;
			} else {
				solutionBotMid 	 = rows897;
				solutionBotRight = rows789;
			}
		}
			
		if(seed2 == 5) {
			solutionBotLeft = rows987;
			if(seed3 == 0) {
				solutionBotMid 	 = rows798;
				solutionBotRight = rows879;
			} else {
				solutionBotMid 	 = rows879;
				solutionBotRight = rows798;
			}
		}
		
		// seed4 then reorders whole bands. Moving complete rows of boxes keeps every row, column
		// and box valid, so any of the six band orders is allowed.
		int seed4 = Math.abs(random.nextInt())%6;
		
		// The current boxes are copied to locals first, so the assignments below read the old
		// layout. Without the copies, setting solutionTopLeft to midLeft and then solutionMidLeft
		// to topLeft would read a value that had just been overwritten.
		String topLeft[][] = solutionTopLeft;
		String topMid[][] = solutionTopMid; 
		String topRight[][] = solutionTopRight;
		
		String midLeft[][] = solutionMidLeft;
		String midMid[][] = solutionMidMid;
		String midRight[][] = solutionMidRight;
		
		String botLeft[][] = solutionBotLeft;
		String botMid[][] = solutionBotMid;
		String botRight[][] = solutionBotRight;
		
		// Value 0 keeps the order, 1 swaps top and middle, 3 swaps middle and bottom, and 5 swaps
		// top and bottom; 2 and 4 rotate the three bands in opposite directions.
		if (seed4 == 0) {
			solutionTopLeft = topLeft;
			solutionTopMid = topMid;
			solutionTopRight = topRight;
			
			solutionMidLeft = midLeft;
			solutionMidMid = midMid;
			solutionMidRight = midRight;
			
			solutionBotLeft = botLeft;
			solutionBotMid = botMid;
			solutionBotRight = botRight;
		}
		
		if (seed4 == 1) {
			solutionTopLeft = midLeft;
			solutionTopMid = midMid;
			solutionTopRight = midRight;
			
			solutionMidLeft = topLeft;
			solutionMidMid = topMid;
			solutionMidRight = topRight;
			
			solutionBotLeft = botLeft;
			solutionBotMid = botMid;
			solutionBotRight = botRight;
		}
		
		if (seed4 == 2) {
			solutionTopLeft = botLeft;
			solutionTopMid = botMid;
			solutionTopRight = botRight;
			
			solutionMidLeft = topLeft;
			solutionMidMid = topMid;
			solutionMidRight = topRight;
			
			solutionBotLeft = midLeft;
			solutionBotMid = midMid;
			solutionBotRight = midRight;
		}
		
		if (seed4 == 3) {
			solutionTopLeft = topLeft;
			solutionTopMid = topMid;
			solutionTopRight = topRight;
			
			solutionMidLeft = botLeft;
			solutionMidMid = botMid;
			solutionMidRight = botRight;
			
			solutionBotLeft = midLeft;
			solutionBotMid = midMid;
			solutionBotRight = midRight;
		}
		
		if (seed4 == 4) {
			solutionTopLeft = midLeft;
			solutionTopMid = midMid;
			solutionTopRight = midRight;
			
			solutionMidLeft = botLeft;
			solutionMidMid = botMid;
			solutionMidRight = botRight;
			
			solutionBotLeft = topLeft;
			solutionBotMid = topMid;
			solutionBotRight = topRight;
		}
		
		if (seed4 == 5) {
			solutionTopLeft = botLeft;
			solutionTopMid = botMid;
			solutionTopRight = botRight;
			
			solutionMidLeft = midLeft;
			solutionMidMid = midMid;
			solutionMidRight = midRight;
			
			solutionBotLeft = topLeft;
			solutionBotMid = topMid;
			solutionBotRight = topRight;
		}
		
	}
	
	/**
	 * Replaces all nine models with fresh 3x3 grids of empty strings and null column names,
	 * discarding the previous board. It must run before maketable or remaketable fill the models
	 * and before openform wraps them in views.
	 */
	public void createmodel() {
		modelTopLeft = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true); 
		modelTopMid = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true);
		modelTopRight = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true);
		modelMidLeft = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true);
		modelMidMid = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true);
		modelMidRight = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true);
		modelBotLeft = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true);
		modelBotMid = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true);
		modelBotRight = new GridModel (new String [] {null, null, null}, new Object [][] {{"","",""},{"","",""},{"","",""}}, true);
	}
	
	// Reveals randomly chosen cells of the solution as clues
	public void maketable() {
		// Makes 34 random draws of a box, row and column and copies that solution cell into the
		// matching model. Draws can repeat, so a puzzle shows at most 34 clues and may show fewer;
		// every other cell stays "" from createmodel. Example: table 4, row 1, column 2 copies
		// solutionMidMid[1][2] into the centre box.
		for (int i = 1; i <= 34; i++){
			int table = Math.abs(random.nextInt())%9;
			int row = Math.abs(random.nextInt())%3;
			int column = Math.abs(random.nextInt())%3;
			if (table == 0) modelTopLeft.setValueAt(row, column,solutionTopLeft[row][column]);
			if (table == 1) modelTopMid.setValueAt(row, column,solutionTopMid[row][column]);
			if (table == 2) modelTopRight.setValueAt(row, column,solutionTopRight[row][column]);
			if (table == 3) modelMidLeft.setValueAt(row, column,solutionMidLeft[row][column]);
			if (table == 4) modelMidMid.setValueAt(row, column,solutionMidMid[row][column]);
			if (table == 5) modelMidRight.setValueAt(row, column,solutionMidRight[row][column]);
			if (table == 6) modelBotLeft.setValueAt(row, column,solutionBotLeft[row][column]);
			if (table == 7) modelBotMid.setValueAt(row, column,solutionBotMid[row][column]);
			if (table == 8) modelBotRight.setValueAt(row, column,solutionBotRight[row][column]);
		}
	}
	
	// Creates one blank record per cell in both stores when no save exists yet
	public void firstrun() {
        RecordStore recordStore = null;

        // Record 1 of "save" acts as the test for an existing save. If it can be read, both stores
        // are left as they are.
        try {
           recordStore = RecordStore.openRecordStore("save", true);
           recordStore.getRecord(1);
           recordStore.closeRecordStore();
        }
        catch (RecordStoreException e) {
          	// Reached when record 1 is missing, as in a store that was just created, or on any
          	// other record store error.
          	try {
          		// The probe left the store open, so it is closed before the blank records go in.
          		if (recordStore != null) recordStore.closeRecordStore();
        		String start = " ";
        		// A new record store numbers its records from 1 upward, so these 81 additions get
        		// the IDs 1 to 81 that the formula t*9+i+1 addresses. Each record holds a single
        		// space, which openafter returns as an empty cell.
        		for (int i = 1 ; i <= 81; i++) {
        			recordStore = RecordStore.openRecordStore("save", true);
        			byte[] ben = start.getBytes();
        			recordStore.addRecord(ben, 0,ben.length);
        			recordStore.closeRecordStore();
        		}
        		
        		// The solution store gets the same 81 blank records, so saveafter can call
        		// setRecord on any cell of either store.
        		for (int i = 1 ; i <= 81; i++) {
        			recordStore = RecordStore.openRecordStore("ansver", true);
        			byte[] ben = start.getBytes();
        			recordStore.addRecord(ben, 0,ben.length);
        			recordStore.closeRecordStore();
        		}
           }
           catch (RecordStoreException e2) {
           }
        }
   }
	
	/**
	 * Overwrites record num of store bas with text, storing "" as a single space so that a blank
	 * cell still has bytes; openafter maps the space back to "". setRecord needs the record to
	 * exist, which firstrun arranges. Any record store error is swallowed, so callers get no sign
	 * of a failed write.
	 */
	public void saveafter(String bas, String text,int num) {
		RecordStore recordStore = null;
        try {
            if ("".equals(text))
                text = " "; 
            recordStore = RecordStore.openRecordStore(bas, true);
            byte[] bytearr = text.getBytes();
            recordStore.setRecord(num, bytearr, 0, bytearr.length);
            recordStore.closeRecordStore();
        }
        catch (RecordStoreException e) {
        }
        return;
	}
	
	
	/**
	 * Reads record num of store bas with the platform's default encoding. On any record store
	 * error the result is "", and a stored single space also comes back as "", so blank, missing
	 * and unreadable cells all read as empty.
	 */
	public String openafter(String bas, int num) {
            String text = "";
            RecordStore recordStore = null;
            try {
                recordStore = RecordStore.openRecordStore(bas, true);
                byte[] bytearr = recordStore.getRecord(num);
                recordStore.closeRecordStore();
                text = new String(bytearr, 0, bytearr.length);
            } catch (RecordStoreException e) {

            }
            if (" ".equals(text))
                text = ""; 
            return text;
        
	}
	
	/**
	 * Writes the solution to "ansver" and the board to "save", one record per cell. For box t and
	 * cell i from 0 to 8, num = i/3 is the box row, i-num*3 the column and t*9+i+1 the record; t =
	 * 4, i = 5 gives row 1, column 2, record 42. It reads the board through the views, so openform
	 * must already have built them.
	 */
	public void autosave() {
		for (int t = 0;t <= 8 ; t++) 
			for (int i = 0;i <= 8 ; i++) {
				int num = i / 3;
				if (t == 0) saveafter("ansver", solutionTopLeft[num][i-num*3],t * 9+i+1);
				if (t == 1) saveafter("ansver", solutionTopMid[num][i-num*3],t * 9+i+1);
				if (t == 2) saveafter("ansver", solutionTopRight[num][i-num*3],t * 9+i+1);
				if (t == 3) saveafter("ansver", solutionMidLeft[num][i-num*3],t * 9+i+1);
				if (t == 4) saveafter("ansver", solutionMidMid[num][i-num*3],t * 9+i+1);
				if (t == 5) saveafter("ansver", solutionMidRight[num][i-num*3],t * 9+i+1);
				if (t == 6) saveafter("ansver", solutionBotLeft[num][i-num*3],t * 9+i+1);
				if (t == 7) saveafter("ansver", solutionBotMid[num][i-num*3],t * 9+i+1);
				if (t == 8) saveafter("ansver", solutionBotRight[num][i-num*3],t * 9+i+1);
				
				if (t == 0) saveafter("save", (String) viewTopLeft.getModel().getValueAt(num,i-num*3),t * 9+i+1);
				if (t == 1) saveafter("save", (String) viewTopMid.getModel().getValueAt(num,i-num*3),t * 9+i+1);
				if (t == 2) saveafter("save", (String) viewTopRight.getModel().getValueAt(num,i-num*3),t * 9+i+1);
				if (t == 3) saveafter("save", (String) viewMidLeft.getModel().getValueAt(num,i-num*3),t * 9+i+1);
				if (t == 4) saveafter("save", (String) viewMidMid.getModel().getValueAt(num,i-num*3),t * 9+i+1);
				if (t == 5) saveafter("save", (String) viewMidRight.getModel().getValueAt(num,i-num*3),t * 9+i+1);
				if (t == 6) saveafter("save", (String) viewBotLeft.getModel().getValueAt(num,i-num*3),t * 9+i+1);
				if (t == 7) saveafter("save", (String) viewBotMid.getModel().getValueAt(num,i-num*3),t * 9+i+1);
				if (t == 8) saveafter("save", (String) viewBotRight.getModel().getValueAt(num,i-num*3),t * 9+i+1);
			}
	}
	
	/**
	 * Compares each board cell with the stored solution as integers after trimming, so " 5" equals
	 * "5". A blank or non-numeric cell makes parseInt throw, and that counts as wrong. The result
	 * is therefore true only when all 81 cells match the stored solution, and any other valid
	 * filling is reported as wrong.
	 */
	public boolean check() {
		boolean correct = true;
		for (int t = 0;t <= 8 ; t++) 
			for (int i = 0;i <= 8 ; i++) {
				
				int num = i /3;
				try{
					if (t == 0) if (Integer.parseInt(solutionTopLeft[num][i-num*3].trim()) != Integer.parseInt(((String)viewTopLeft.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
					if (t == 1) if (Integer.parseInt(solutionTopMid[num][i-num*3].trim()) != Integer.parseInt(((String)viewTopMid.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
					if (t == 2) if (Integer.parseInt(solutionTopRight[num][i-num*3].trim()) != Integer.parseInt(((String)viewTopRight.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
					if (t == 3) if (Integer.parseInt(solutionMidLeft[num][i-num*3].trim()) != Integer.parseInt(((String)viewMidLeft.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
					if (t == 4) if (Integer.parseInt(solutionMidMid[num][i-num*3].trim()) != Integer.parseInt(((String)viewMidMid.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
					if (t == 5) if (Integer.parseInt(solutionMidRight[num][i-num*3].trim()) != Integer.parseInt(((String)viewMidRight.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
					if (t == 6) if (Integer.parseInt(solutionBotLeft[num][i-num*3].trim()) != Integer.parseInt(((String)viewBotLeft.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
					if (t == 7) if (Integer.parseInt(solutionBotMid[num][i-num*3].trim()) != Integer.parseInt(((String)viewBotMid.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
					if (t == 8) if (Integer.parseInt(solutionBotRight[num][i-num*3].trim()) != Integer.parseInt(((String)viewBotRight.getModel().getValueAt(num,i-num*3)).trim())) correct = false;
				} catch (Exception e) {correct = false;}
				
			}
		return correct;
	}
	
	/**
	 * Wraps each model in a renderer and lays out a form of five rows and three columns. An ad
	 * item spans the first row, the nine boxes are added in reading order for the next three rows,
	 * and a second ad item spans the last row.
	 */
	public void openform() {
		viewTopLeft = 	new BoardTableRenderer (this, modelTopLeft);
		viewTopMid = 	new CellTableRenderer (this, modelTopMid);
		viewTopRight = 	new GridTableRenderer (this, modelTopRight);
		
		viewMidLeft = 	new HintTableRenderer (this, modelMidLeft);
		viewMidMid = 	new HistoryTableRenderer (this, modelMidMid);
		viewMidRight = 	new ScoreTableRenderer (this, modelMidRight);
		
		viewBotLeft = 	new StatsTableRenderer (this, modelBotLeft);
		viewBotMid = 	new SummaryTableRenderer (this, modelBotMid);
		viewBotRight = 	new BoardTableRenderer (this, modelBotRight);
		
		Form form = new Form();
		
		// Both ad items share the click command and the same content; either the image or the text
		// is null, depending on the ad type.
		AdItem adItemBegin = new AdItem(clickAdCommand);
		adItemBegin.setImage(adImage);
		adItemBegin.setText(adText);
		
		AdItem adItemFinish = new AdItem(clickAdCommand);
		adItemFinish.setImage(adImage);
		adItemFinish.setText(adText);

		form.setShowTransition(Transition.create(1, false, 1000));
		form.setLayout(new TableLayout(5, 3));
		
		CellStyle constraints1 = TableLayout.createStyle();
		constraints1.setSpan( 3 );
		constraints1.setShare( 4 );
		
		form.addComponent(  constraints1, adItemBegin);
		
		CellStyle constraints2 = TableLayout.createStyle();
		constraints2.setAlignment( 33  );
		
		form.addComponent(  constraints2, viewTopLeft);
		
		CellStyle constraints3 = TableLayout.createStyle();
    	constraints3.setAlignment( 33  );
    	
		form.addComponent(  constraints3, viewTopMid);
		
		CellStyle constraints4 = TableLayout.createStyle();
    	constraints4.setAlignment( 33  );
    	
		form.addComponent(  constraints4, viewTopRight);
		
		// The remaining six boxes are added without constraints and follow the grid layout of
		// TableLayout(5, 3).
		form.addComponent(viewMidLeft);
		form.addComponent(viewMidMid);
		form.addComponent(viewMidRight);
		
		form.addComponent(viewBotLeft);
		form.addComponent(viewBotMid);
		form.addComponent(viewBotRight);
		
		CellStyle constraints5 = TableLayout.createStyle();
		constraints5.setSpan( 3 );
		constraints5.setShare( 4 );
		
		form.addComponent( constraints5, adItemFinish);

		// The click command is offered only when an ad was loaded.
		if (ad != null)
			form.addCommand(clickAdCommand);
		form.addCommand(exitInGame);

		form.addCommand(checkCommand);
		// This MIDlet handles the game form's commands in actionPerformed.
		form.addActionHandler(this);
		form.show();
	}
	
	/**
	 * Restores a saved game. For each cell it uses the same num and record formula as autosave,
	 * copying record t*9+i+1 of "ansver" into the solution and of "save" into the model. Cells
	 * that were never saved read as "" and show blank. createmodel must run first, because this
	 * method writes into the models.
	 */
	public void remaketable() {
		for (int t = 0;t <= 8 ; t++) 
			for (int i = 0;i <= 8 ; i++) {
				int num = i / 3;
				if (t == 0) solutionTopLeft[num][i-num*3] = openafter("ansver",t * 9+i+1);
				if (t == 1) solutionTopMid[num][i-num*3] = openafter("ansver",t * 9+i+1);
				if (t == 2) solutionTopRight[num][i-num*3] = openafter("ansver",t * 9+i+1);
				if (t == 3) solutionMidLeft[num][i-num*3] = openafter("ansver",t * 9+i+1);
				if (t == 4) solutionMidMid[num][i-num*3] = openafter("ansver",t * 9+i+1);
				if (t == 5) solutionMidRight[num][i-num*3] = openafter("ansver",t * 9+i+1);
				if (t == 6) solutionBotLeft[num][i-num*3] = openafter("ansver",t * 9+i+1);
				if (t == 7) solutionBotMid[num][i-num*3] = openafter("ansver",t * 9+i+1);
				if (t == 8) solutionBotRight[num][i-num*3] = openafter("ansver",t * 9+i+1);
				
				if (t == 0) modelTopLeft.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
				if (t == 1) modelTopMid.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
				if (t == 2) modelTopRight.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
				if (t == 3) modelMidLeft.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
				if (t == 4) modelMidMid.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
				if (t == 5) modelMidRight.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
				if (t == 6) modelBotLeft.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
				if (t == 7) modelBotMid.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
				if (t == 8) modelBotRight.setValueAt(num,i-num*3,openafter("save",t * 9+i+1));
			}
	}
			
	/**
	 * Registers the screen class, starts the UI context and applies the first theme found in
	 * /light.res. If the resource cannot be read, the IOException is ignored and the default look
	 * remains.
	 */
	public void startApp () {	
		// The class is looked up once and kept in appClass, so later calls reuse it.
		AppContext.setScreenClass(appClass == null ? (appClass = classForName("j")) : appClass);
		AppContext.start(this);
		try{
        	Resources light = Resources.open("/light.res");
        	Settings.get().setTheme(light.getTheme(light.getThemeNames()[0]));
		} catch (IOException e) {}
		
		// The ad request serves as the connection test: a null ad shows the error dialog and ends
		// the MIDlet.
		Banner();
		
		if (ad == null) {
			nointernet();
			destroyApp( false ) ;
			notifyDestroyed ();
		} else {
		// Seeds both stores with blank records before Open or the in-game Exit can read or write
		// them.
		firstrun();
		Form form = new Form("VVS Sudoku");
		
		String text="Sudoku is a logic-based, combinatorial number-placement puzzle. The objective is to fill a 9\u00d79 grid with digits so that each column, each row, and each of the nine 3\u00d73 sub-grids that compose the grid contains all of the digits from 1 to 9. "
			+"The puzzle setter provides a partially completed grid, which typically has a unique solution. Completed puzzles are always a type of Latin square with an additional constraint on the contents of individual regions. "
			+"For example, the same single integer may not appear twice in the same 9x9 playing board row or column or in any of the nine 3x3 subregions of the 9x9 playing board.";
		
		
		TextCell label = new TextCell(text);
		label.setEditable (false);
			
		form.setShowTransition(Transition.create(1, false, 1000));
		form.setLayout(new FillLayout());
		form.addComponent("Center", label);
		
		//add commands
		form.addCommand(exitCommand);
		form.addCommand(openCommand);
		form.addCommand(newCommand);
		form.addCommand(aboutCommand);
		form.addActionHandler(this);
		form.show(); 		//show the form
		}
	}
		
	public void pauseApp () {}

	/**
	 * Stops the ad loader. The catch also covers a null adLoader or a failing stop, so the callers
	 * still go on to notifyDestroyed.
	 */
	public void destroyApp (boolean unconditional) {
		try {
			 adLoader.stop();
		}catch (Exception e) {}
	}

	
	/**
	 * Dispatches by comparing the event source with each command field by identity. Every test
	 * runs, but since the fields are distinct objects, a source can match at most one of them.
	 */
	public void actionPerformed (UiEvent e) {
		ListItem comm = (ListItem)e.getSource();
		// Exit from a game saves the solution and board first, so the next Open resumes that game.
		if (comm == exitInGame) {
			autosave();
	        destroyApp( false ) ;
	        notifyDestroyed ();	
	        }
		if (comm == clickAdCommand) adLoader.click();
		if (comm == exitCommand) {
			destroyApp( false ) ;
	        notifyDestroyed ();	
		}
		// Both outcomes show a dialog with the same settings; only the message differs.
		if (comm == checkCommand) {
			if (check()) {
				TextCell label = new TextCell(1, 5, 0);
				label.setEditable (false);
				label.setText("Congratulations! Sudoku correctly spelled!");
				
				Dialog alert = new Dialog("Result:");
				alert.setLayout(new FillLayout());
				alert.setCloseTransition(Transition.create(1000));
				alert.addComponent("Center", label);
				alert.setMargin(0);
				alert.setTimeout(4000L);
				alert.show();	
			} else {
				TextCell label = new TextCell(1, 5, 0);
				label.setEditable (false);
				label.setText("Sudoku is not correct!");
				
				Dialog alert = new Dialog("Result:");
				alert.setLayout(new FillLayout());
				alert.setCloseTransition(Transition.create(1000));
				alert.addComponent("Center", label);
				alert.setMargin(0);
				alert.setTimeout(4000L);
				alert.show();	
			}
		}
		// Order matters here: fresh empty models first, then the saved values loaded into them,
		// then views built around the filled models.
		if (comm == openCommand) {
			createmodel();
			remaketable();
			openform();
		}
		// New game: the solution comes first, then empty models, then clues copied from that
		// solution, and finally the form.
		if (comm == newCommand) {
			combine();
			createmodel();
			maketable();
			openform();
		}
		// Shows the author text in a dialog with the same settings as the result dialogs.
		if (comm == aboutCommand) {
			TextCell label = new TextCell(1, 5, 0);
			label.setEditable (false);
			label.setText("Author:\nJohn Sample.\npuzzles.example\nauthor@mail.example");
			
			Dialog alert = new Dialog("About");
			alert.setLayout(new FillLayout());
			alert.setCloseTransition(Transition.create(1000));
			alert.addComponent("Center", label);
			alert.setMargin(0);
			alert.setTimeout(4000L);
			alert.show();			
		}
	}
	
	/**
	 * Holds the screen class found by classForName; it is filled on the first call to startApp.
	 */
	private static Class appClass;
	
	/**
	 * Turns a missing class into a NoClassDefFoundError with the same message, so startApp does
	 * not have to handle the checked exception.
	 */
	private static Class classForName(String cname) {
		try {
			return Class.forName(cname);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}	
}
