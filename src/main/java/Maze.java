/*
 * Holds one maze grid together with the player's counters: it builds the maze, turns it into tile
 * codes and treasures, answers movement queries, and saves or restores everything in two record
 * stores. A new or resized grid is all WALL. carveMaze joins cells on odd indices by opening
 * randomly chosen walls between them, merging labelled regions with floodFill. generate expects a
 * carved grid, since on an all-WALL grid its first pass changes nothing. saveState writes the grid
 * byte by byte to "MazeSelf" and the counters to a 15-byte "information" record, and loadState
 * reads both back into the fields and a fresh grid.
 */
import java.util.Random;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Generates the maze of the game and saves or restores it together with
 * the game information
 *
 */
class Maze {

    /**
     * Saved as a tens byte and a units byte, like both time values.
     */
    public int bestScore=0;

    public int level=0;

    public int startX=0;

    public int startY=0;
    /**
     * facing and the counters below are written by saveState from its parameters and restored into
     * these fields by loadState.
     */
    public int facing=0;
    public int chalkCount=0;
    public int spadeCount=0;
    /**
     * score is not part of the saved record, so loadState leaves it as it was.
     */
    public int score=0;
    public int collectedCount=0;
    /**
     * A value of 120 is stored as the bytes 12 and 0 and rebuilt as 12*10+0.
     */
    public int timeLeft=120;

    public int initialTimeLeft=120;

    /**
     * These are the grid dimensions, with the first index running over rows. loadState replaces
     * them from the saved header, and carveMaze uses them to rebuild a discarded grid.
     */
    int rows;
    int cols;

    /**
     * After carving, cells hold only WALL or PATH. generate then writes tile codes 9..41,
     * treasures 5, the markers 7 and 8, and wall variants 48..50. EMPTY is also the value every
     * cell of a fresh int array starts with.
     */
    static final int EMPTY = 0;
    static final int WALL = 6;
    static final int OPEN = 2;
    static final int PATH = 9;

    static final int DOOR=4;
    
    
    /**
     * The grid is indexed [row][column]. isBlocked and isTreasure take (x, y) and read grid[y][x].
     */
    int[][] grid;

    /**
     * The first index runs over rowCount and the second over colCount; every cell starts as WALL.
     */
    Maze(int rowCount,int colCount) {
        rows=rowCount;
        cols=colCount;
        
       grid = new int[rows][cols];
        int i,j;
       for (i=0;i<rows;i++) {
           for (j=0;j<cols;j++) {
               grid[i][j] = WALL;
           }
       }
    }
	
    /************************************************************
	  Playing grid generation
     *************************************************************/
	
    public void generate()
    {
	   
        int i,j;

        Random xTileRandom = new Random();
        Random yTileRandom = new Random();
        // rows must be at least 3 or the remainder divides by zero; the result lies in
        // 0..rows/3-1.
        int treasures=Math.abs(new Random().nextInt()%(rows/3));
        int diag1=0, diag2=0;
        int treasureQuadrant1=3,treasureQuadrant2=3,treasureQuadrant3=3,treasureQuadrant4=3;
        Random treasureChance = new Random();
	    Random coinToss = new Random();
		
	    // Border rows and columns are skipped, so classifyCell can read all four neighbours
	    // without leaving the array.
	    for (i = 1; i < rows - 1; i++) {
	        for (j = 1; j < cols - 1; j++) {
	            if (grid[i][j] == WALL) continue;
	            // Cells already retiled hold 9..41, never WALL, so cells later in the scan are
	            // classified as if nothing had been retiled. Type 0, where all four neighbours are
	            // WALL, matches no case and keeps its value.
	            switch(classifyCell(i,j)) {

	            // For example, a cell with walls above and below and open cells to the left and
	            // right is type 1 and gets a random code in 9..18. Type 2 gets a code in 19..28.
	            case 1:	grid[i][j] = 9+Math.abs(xTileRandom.nextInt()%10);
	            break;
	            case 2:	grid[i][j] = 19+Math.abs(yTileRandom.nextInt()%10);
	            break;
	            case 3:	grid[i][j] = 37;
	            break;
			 
	            case 4:	grid[i][j] = 29;
	            break;
	            case 5:	grid[i][j] = 30;
	            break;
	            case 6:	grid[i][j] = 31;
	            break;
	            case 7:	grid[i][j] = 32;
	            break;
	            case 8:	grid[i][j] = 33;
	            break;
	            case 9:	grid[i][j] = 34;

	            break;
	            case 10:grid[i][j] = 35;
	            break;
	            case 11:grid[i][j] = 36;
	            break;  			
	            case 12:grid[i][j] = 38;
	            break;	  
                 case 13:grid[i][j] = 39;
	            break;	  
                 case 14:grid[i][j] = 40;
	            break;	  
                 case 15:grid[i][j] = 41;
	            break;	  
				
	             		
	            }
	    	
            }
        }
		
        // place treasures next to open cells, at most three per quadrant
        for (i = 1; i < rows - 1; i++) {
	        for (j = 1; j < cols - 1; j++) {
	            // Only WALL cells are candidates here, because open cells were already retiled in
	            // the first pass.
	            if (grid[i][j]  ==WALL) {
	                // With non-short-circuit & every one of the four checks draws from
	                // treasureChance. nextInt()%2 is 1 only for positive odd values, about one draw
	                // in four. Neighbours already turned into treasures or 48..50 count as non-WALL.
	                // Cells on row or column rows/2 fit no quadrant.
	                if (((grid[i-1][j] != WALL) | (grid[i+1][j] != WALL) | (grid[i][j-1] != WALL) | (grid[i][j+1] != WALL)) & (treasureChance.nextInt()%2 ==1) &(treasureQuadrant1>0)& (treasures>0)& (i < rows/2)& (j < rows/2))    {
	                  grid[i][j] = 5; // treasure
	                      	                  treasureQuadrant1--;
	                          treasures--;                             
	                }                
	  
	                if (((grid[i-1][j] != WALL) | (grid[i+1][j] != WALL) | (grid[i][j-1] != WALL) | (grid[i][j+1] != WALL)) & (treasureChance.nextInt()%2 ==1) &(treasureQuadrant2>0)& (treasures>0)& (i> rows/2)& (j < rows/2))    {
	                  grid[i][j] = 5; // treasure

	                      	                  treasureQuadrant2--;
	                          treasures--;     	            
	                }                
	  
	                if (((grid[i-1][j] != WALL) | (grid[i+1][j] != WALL) | (grid[i][j-1] != WALL) | (grid[i][j+1] != WALL)) & (treasureChance.nextInt()%2 ==1) &(treasureQuadrant3>0)& (treasures>0)& (i < rows/2)& (j> rows/2))    {
	                  grid[i][j] = 5; // treasure

	                      	                  treasureQuadrant3--;
	                          treasures--;     	            
	                }                
	  
	                if (((grid[i-1][j] != WALL) | (grid[i+1][j] != WALL) | (grid[i][j-1] != WALL) | (grid[i][j+1] != WALL)) & (treasureChance.nextInt()%2 ==1) &(treasureQuadrant4>0)& (treasures>0)& (i > rows/2)& (j > rows/2))    {
	                   grid[i][j] = 5; // treasure

	                      	                  treasureQuadrant4--;
	                          treasures--;     	            
	                }                
	
                                // A wall left unchanged by the four treasure checks becomes 48, 49
                                // or 50 when the 0..9 draw is 1, 2 or 3, about three walls in ten.
                                // isBlocked still treats these as blocked.
                                if (grid[i][j]==WALL)	    
                            {
                                int n=Math.abs(coinToss.nextInt()%10);
                                switch(n)
                                {
                                    case 1: grid[i][j]=WALL+42;
                                    break;
                                    case 2: grid[i][j]=WALL+43;
                                    break;
                                    case 3: grid[i][j]=WALL+44;
                                    break;
                                }   
                            }
                              
	            }
              
	        }
        }
        
        // These are set after both passes so no tile code overwrites them. (1,1) is always a
        // carved cell, while (rows-2, cols-2) is one only when rows and cols are both odd.
        grid[1][1]=7;

        grid[rows-2][cols-2]=8;

    }
	
    /**
     * Returns 1..15 for the fifteen patterns of WALL and non-WALL among the up, down, left and
     * right neighbours, and 0 when all four are WALL. The patterns are disjoint, so at most one if
     * sets type. For example, up WALL, down open, left WALL and right open gives 4. i and j must
     * stay off the border.
     */
    public int classifyCell(int i,int j)
    {

        int type=0;

        if (((grid[i-1][j] == WALL)  &  (grid[i+1][j] == WALL) & (grid[i][j-1] != WALL) & (grid[i][j+1] != WALL)))  type=1;

        if (((grid[i-1][j] != WALL)  &  (grid[i+1][j] != WALL) & (grid[i][j-1] == WALL) & (grid[i][j+1] == WALL)))  type=2;

        if (((grid[i-1][j] != WALL)  &  (grid[i+1][j] != WALL) & (grid[i][j-1] != WALL) & (grid[i][j+1] != WALL)))  type=3;

        if (((grid[i-1][j] == WALL)  &  (grid[i+1][j] != WALL) & (grid[i][j-1] == WALL) & (grid[i][j+1] != WALL)))  type=4;

        if (((grid[i-1][j] == WALL)  &  (grid[i+1][j] != WALL) & (grid[i][j-1] != WALL) & (grid[i][j+1] == WALL)))  type=5;

        if (((grid[i-1][j] != WALL)  &  (grid[i+1][j] == WALL) & (grid[i][j-1] != WALL) & (grid[i][j+1] == WALL)))  type=6;

        if (((grid[i-1][j] != WALL)  &  (grid[i+1][j] == WALL) & (grid[i][j-1] == WALL) & (grid[i][j+1] != WALL)))  type=7;		

        if (((grid[i-1][j] != WALL)  &  (grid[i+1][j] == WALL) & (grid[i][j-1] != WALL) & (grid[i][j+1] != WALL)))  type=8;

        if (((grid[i-1][j] != WALL)  &  (grid[i+1][j] != WALL) & (grid[i][j-1] == WALL) & (grid[i][j+1] != WALL)))  type=9;

        if (((grid[i-1][j] == WALL)  &  (grid[i+1][j] != WALL) & (grid[i][j-1] != WALL) & (grid[i][j+1] != WALL)))  type=10;

        if (((grid[i-1][j] != WALL)  &  (grid[i+1][j] != WALL) & (grid[i][j-1] != WALL) & (grid[i][j+1] == WALL)))  type=11;

        if (((grid[i-1][j] == WALL)  &  (grid[i+1][j] == WALL) & (grid[i][j-1] == WALL) & (grid[i][j+1] != WALL)))  type=12;	//for corners

        if (((grid[i-1][j] == WALL)  &  (grid[i+1][j] == WALL) & (grid[i][j-1] != WALL) & (grid[i][j+1] == WALL)))  type=13;	//for corners

        if (((grid[i-1][j] == WALL)  &  (grid[i+1][j] != WALL) & (grid[i][j-1] == WALL) & (grid[i][j+1] == WALL)))  type=14;	//for corners

        if (((grid[i-1][j] != WALL)  &  (grid[i+1][j] == WALL) & (grid[i][j-1] == WALL) & (grid[i][j+1] == WALL)))  type=15;	//for corners

        return type;

    }
	
    /**
     * Works like the constructor: the old grid is dropped and a new all-WALL one replaces it.
     * carveMaze calls this after discard.
     */
    public void resize(int rowCount,int colCount) {
        rows=rowCount;
        cols=colCount;
        grid = new int[rows][cols];
        int i,j;
        for (i=0;i<rows;i++) {
            for (j=0;j<cols;j++) {
                grid[i][j] = WALL;
            }
        }
    }
	
    /**
     * Afterwards, methods that index grid throw a NullPointerException until resize, carveMaze or
     * loadState allocates a new one. printGrid catches and prints that exception, and getGrid
     * returns null.
     */
    public void discard()
    {
        grid=null;
    }
	
    public void printGrid()
    {
        int i,j;
        try
        {
            for (i=0;i<rows;i++)   		{
                for (j=0;j<cols;j++)
                {
				
                    // Values below 10 get an extra space, so one- and two-digit codes line up in
                    // three-character columns.
                    if (grid[i][j]<10)
                    {
                        System.out.print(" ");
                    }
	
                    System.out.print(" ");
                    System.out.print(grid[i][j]);
            
                }
                System.out.println("");
            }
			
        }catch(Exception e){System.out.print(e);}
    }
	
	
    /**
     * Returns the live array, so writes through it change this maze.
     */
    public int[][] getGrid()
    {
        return grid;
    }
	
    /**
     * Takes the row first and then the column, the reverse of the (x, y) order used by isBlocked.
     */
    public void setCell(int row, int col, int val)
    {
        grid[row][col]=val;
    }
	
    /**
     * Carving only opens walls that separate two differently labelled regions, so every opened
     * wall joins two regions and no loops form.
     */
    public void carveMaze() {
        if (grid == null)
            resize(rows, cols);
		
        int i,j;

        // Cells sit on odd rows and columns, and each adds at most two walls, one below and one to
        // the right. About rows*cols/4 cells therefore need at most rows*cols/2 slots.
        int[] wallsX = new int[rows * cols / 2];
        int[] wallsY = new int[rows * cols / 2];


        int cellNo = 0;
        int wallNo = 0;

        // Each cell gets its own negative label -1, -2, ..., which never equals WALL or PATH. In a
        // 5x5 grid, cells (1,1), (1,3), (3,1) and (3,3) get -1..-4, and the walls listed are
        // (2,1), (1,2), (2,3) and (3,2).
        for (i = 1; i < rows - 1; i += 2) {
	        for (j = 1; j < cols - 1; j += 2) {
	            cellNo++;
	            grid[i][j] = -cellNo;
	            if (i < rows - 2) {
	                wallsX[wallNo] = i + 1;
	                wallsY[wallNo] = j;
	                wallNo++;
	            }
	            if (j < cols - 2) {
	                wallsX[wallNo] = i;
	                wallsY[wallNo] = j + 1;
	                wallNo++;
	            }
        	}
        }

        Random rand = new Random();

        // The list is walked backwards. Each step picks a random slot 0..i, processes that wall,
        // and then moves entry i into the slot, so an entry already used is not drawn again.
        for (i = wallNo-1; i > 0; i--) {
	        // nextInt may be negative, so the remainder is mirrored into 0..i.
	        int wall = rand.nextInt() % (i + 1);
	        if (wall < 0) wall = -wall;
	        // Nothing is opened if the wall's two sides already share a label.
	        fillFromNeighbour(wallsX[wall], wallsY[wall]);
	        wallsX[wall] = wallsX[i];
	        wallsY[wall] = wallsY[i];
        }
	
        // Carved cells and opened walls still hold negative labels; here they all become PATH,
        // while the remaining walls stay WALL.
        for (i = 1; i < rows - 1; i++) {
	        for (j = 1; j < cols - 1; j++) {
	        if (grid[i][j] < 0) {
	            grid[i][j] = PATH;
	        }
	        }
        }
    }

    /**
     * x is the row. On an odd row the wall lies between left and right cells, and on an even row
     * between the cells above and below. When the two labels differ, the first side's region is
     * relabelled to the second's, and the wall takes that label too, joining them.
     */
    void fillFromNeighbour(int x, int y) {
        if (x % 2 == 1 && grid[x][y - 1] != grid[x][y + 1]) {
	        floodFill(x, y - 1, grid[x][y - 1], grid[x][y + 1]);
	        grid[x][y] = grid[x][y + 1];
        } else if (x % 2 == 0&& grid[x - 1][y] != grid[x + 1][y]) {
	        floodFill(x - 1, y, grid[x - 1][y], grid[x + 1][y]);
	        grid[x][y] = grid[x + 1][y];
        }
    }

    /**
     * Recursively relabels the 4-connected region holding from with to. from must differ from to,
     * which fillFromNeighbour ensures, or cells would be revisited forever. Because from is a
     * negative label and the border stays WALL, the recursion stops at walls and never leaves the
     * array. Its depth grows with the size of the region.
     */
    void floodFill(int x, int y, int from, int to) {
        if (grid[x][y] == from) {
	        grid[x][y] = to;
	        floodFill(x + 1, y, from, to);
	        floodFill(x - 1, y, from, to);
	        floodFill(x, y + 1, from, to);
	        floodFill(x, y - 1, from, to);
        }
    }
	
    /**
     * Coordinates outside the grid count as blocked. Besides WALL, treasures (5), 42 and the wall
     * variants 48..50 block movement.
     */
    boolean isBlocked(int x,int y)
	{
        // the grid is indexed as [y][x]
	    if ((x>=cols) || (y>=rows))	    return(true);
	    if ((x<0) || (y<0))    	    return(true);
        if (grid[y][x]==WALL)	   return(true);
        if (grid[y][x]==5)	   return(true);
		if (grid[y][x]==42)	   return(true);
        if (grid[y][x]==48)    	   return(true);
        if (grid[y][x]==49)	   return(true);
        if (grid[y][x]==50)    	   return(true);
        else return(false);
    }   
	
	
    /**
     * There is no bounds check, so unlike isBlocked, x and y must lie inside the grid.
     */
    boolean isTreasure(int x,int y) {
        // the grid is indexed as [y][x]
        if (grid[y][x]==5)	   return(true);
        else return(false);
    }
	
    /**
     * The rows and cols parameters, not the fields, bound the grid copy, so they must not exceed
     * the grid's dimensions. The header stores the parameters rather than the fields.
     */
    public boolean saveState(int rows,int cols,int startX,int startY,int facing,int bestScore,int level,int spadeCount,int chalkCount,int collectedCount,int timeLeft,int initialTimeLeft)
{
    String[] recordstoresAvailable = RecordStore.listRecordStores();
        // Each cell becomes one byte. All the codes generate writes fit, but any value above 127
        // would come back negative.
        byte[] myData = new byte[rows*cols]; // byte array to store the grid content in 1D form
        byte[] information = new byte[15]; 
        // make the information structure here
        information[0]=(byte)rows;
        information[1]=(byte)cols;
        information[2]=(byte)facing;
        // A bestScore of 345 is split into tens and units, stored as 34 and 5 and rebuilt as
        // 34*10+5. The largest value that comes back intact is 1279.
        information[3]=(byte)(bestScore/10);
        information[4]=(byte)startX;
        information[5]=(byte)startY;
        information[6]=(byte)level;
        information[7]=(byte)spadeCount;
        information[8]=(byte)chalkCount;
        information[9]=(byte)collectedCount;
        // For example, a timeLeft of 95 is stored as 9 here and 5 in element 12.
        information[10]=(byte)(timeLeft/10);
        information[11]=(byte)(initialTimeLeft/10);
        information[12]=(byte)(timeLeft%10);
        information[13]=(byte)(initialTimeLeft%10);
        information[14]=(byte)(bestScore%10);
              
        // fill up the byte array from  here
        int i=0,j=0; //for looping thru the array making up the maze
        int cntr=0;
        for(i=0;i<rows;i++)
        {
            for(j=0;j<cols;j++)
            {
                myData[cntr]=(byte)grid[i][j];
                cntr++;
            }
        }
        
        // to make sure that the recordstore has no existing data
        if(recordstoresAvailable!=null)
        {
            // listRecordStores gives null when the suite owns no stores. Otherwise both stores are
            // deleted, and a missing one only prints a trace. Recreating each store empty means
            // the record added below gets ID 1, the ID loadState reads.
            try
            {
                RecordStore.deleteRecordStore("MazeSelf");                           
            }
            catch(RecordStoreException e)
            {
                e.printStackTrace();
            }
            try
            {
                RecordStore.deleteRecordStore("information");
            }
            catch(RecordStoreException e)
            {
                e.printStackTrace();    
            }
        }
        RecordStore myRecordStore1 = null;//for storing information structure

        RecordStore myRecordStore2 = null;// for storing the serialized maze


        try
        {
            // The maze is written before the header. A failure in either closes its store and
            // returns false, and the deletions above are not undone.
            myRecordStore2 = RecordStore.openRecordStore("MazeSelf",true);               
            try { myRecordStore2.addRecord(myData,0,myData.length); }
            finally { myRecordStore2.closeRecordStore(); }
        }
        catch(RecordStoreException e)
        {
            e.printStackTrace();
            return false;
        }

        try
        {
           
            myRecordStore1 = RecordStore.openRecordStore("information",true);               
            try { myRecordStore1.addRecord(information,0,information.length); }
            finally { myRecordStore1.closeRecordStore(); }
        }
        catch(RecordStoreException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }
     
    /**
     * Reads the header first and returns false if anything there throws, leaving the grid
     * untouched. A RecordStoreException while reading the maze only prints a trace, and the method
     * still returns true with the new all-zero grid.
     */
    public boolean loadState()
{
	byte[] information = new byte[15]; 
        RecordStore myRecordStore1=null; // for reading information
        RecordStore myRecordStore2=null; // for reading the serialized maze
        byte[] myData=null;
           int cntr=0;
        try
        {
            // first read the information structure
            myRecordStore1 = RecordStore.openRecordStore("information",true);
            // Opening with true creates an empty store if none exists, so getRecord(1) then throws,
            // the store is closed and the method returns false.
            try { information = myRecordStore1.getRecord(1); }
            finally { myRecordStore1.closeRecordStore(); }
        // Bytes are signed, so any stored value above 127 comes back negative.
        rows=information[0]; //no of rows
        cols=information[1];
        facing=information[2];
        bestScore=information[3]*10+information[14];
        startX=information[4];
        startY=information[5];
        level=information[6];       
        spadeCount=information[7];
        chalkCount=information[8];
        collectedCount=information[9];
        timeLeft=information[10]*10+information[12]; 
        initialTimeLeft=information[11]*10+information[13];
        }
        catch(Exception e)
        {
                return false;
        }
          // here create a int to store the actual maze 

        grid=new int[rows][cols];
                  
        // The maze record must hold at least rows*cols bytes in row order, as saveState writes
        // them.
        try
        {
            // then read the serialized maze
            myRecordStore2 = RecordStore.openRecordStore("MazeSelf",true);
            myData = myRecordStore2.getRecord(1);
            myRecordStore2.closeRecordStore(); 
			
				
            for(int i=0;i<rows;i++)
            { 
               for(int j=0;j<cols;j++)
               {
                    grid[i][j]=myData[cntr];
                    cntr++;
           

               }
            }  
        }
        catch (RecordStoreException e)
        { 
                e.printStackTrace();
        }    
        return true;
}
		
}
