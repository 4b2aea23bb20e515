/**
 * Runs the maze game's screen flow as a state machine over the int state codes below, working on
 * one GameCanvas. Key presses come in through handleKeyEvent, which reads the current state,
 * updates canvas fields such as cursors, map size, tool counts and time left, then picks the next
 * state and in most branches calls canvas.setReady(true). run, on the engine's own thread, wakes
 * every 100 ms, counts timeLeft down while in MAZE_STATE and asks for a repaint whenever the
 * canvas reports ready. setCanvas must come before start and before any key, since both paths
 * dereference canvas; the static flags and the static GameCanvas.gameState are shared with the
 * canvas.
 */
public class GameEngine implements Runnable {
    
    /**
     * Set only through setCanvas. Most state branches and every pass of the run loop use it, so a
     * key or a tick before setCanvas would throw NullPointerException.
     */
    private GameCanvas canvas;
    /**
     * Created in the constructor with this engine as its Runnable, so starting it runs run().
     */
    private Thread thread;
    
    public int timer;
    /**
     * Static, so every engine shares it. When false, LOAD_GAME_STATE only accepts the keys that
     * return to lastState.
     */
    public static boolean gameLoaded;
    public static boolean hasFocus;
    /**
     * Raised by each -5 or -6 press in LEVEL_CLEAR_STATE; nothing in this class reads it.
     */
    int idleCount = 0;
    
    
    /**
     * Static, and cleared both by main menu entry 1 and by tool menu entry 2 when they open
     * LOAD_GAME_STATE. GameCanvas sets it again once the load has run or said "No Record".
     */
    public static boolean loadAllowed = true;
    

    
    /**
     * State codes. The values are not contiguous, but each one is distinct, so any of them can be
     * a case label in handleKeyEvent. A state with no case there, INIT_STATE and SPLASH_STATE
     * among them, ignores every key.
     */
    protected static final int INIT_STATE          = 0;
    protected static final int SPLASH_STATE        = 1;
    
  
    // 19
    protected static final int MENU_HELP_STATE     = 19;
    // 20
    protected static final int TOOL_HELP_STATE     = 20;
    // 21
    protected static final int TOOL_KEY_INFO_STATE = 21;
    // 22
    protected static final int CHOOSE_TOOLS_STATE  = 22;
    // 23
    protected static final int ITEM_CHOICE_STATE     = 23;
    // 24
    protected static final int PASS_STATE            = 24;
    // 25
    protected static final int SOUND_MENU_STATE     = 25;
    // 26
    protected static final int DIFFICULTY_MENU_STATE    = 26;
    // 27
    protected static final int LEVEL_CLEAR_STATE      = 27;
    
    // 3
    protected static final int MAIN_MENU_STATE     = 3;
    // 4
    protected static final int NEW_GAME_STATE      = 4;
    // 5
    protected static final int LOAD_GAME_STATE     = 5;
    // 6
    protected static final int OPTIONS_STATE       = 6;
    // 17
    protected static final int ITEM_USE_STATE      = 17;
    // 18
    protected static final int COUNTER_STATE       = 18;
    
    
   
    // 2
    protected static final int INTRO_STATE         = 2;
    
    // 7
    protected static final int SOUND_OPTIONS_STATE = 7;
    // 8
    protected static final int KEY_INFO_STATE      = 8;
    // 9
    protected static final int EXIT_APP_STATE      = 9;
    // 16
    protected static final int INVENTORY_STATE       = 16;
    // 10
    protected static final int PAUSE_STATE         = 10;
    // 11
    protected static final int RESUME_STATE        = 11;
    // 12
    protected static final int HELP_STATE          = 12;
    // 13
    protected static final int DIFFICULTY_STATE    = 13;
    // 14
    protected static final int PLAYING_STATE       = 14;
    // 15
    protected static final int MAZE_STATE        = 15;
    // 51
    protected static final int WIN_STATE           = 51;
    // 52
    protected static final int SAVE_GAME_STATE     = 52;
    // 53
    protected static final int ACTION_STATE        = 53;
    
    // 54
    protected static final int FINAL_STATE         = 54;
    // 55
    protected static final int TIME_UP_STATE       = 55;
    // 56
    protected static final int TOOL_MENU_STATE     = 56;
    // 58
    protected static final int PICKUP_STATE        = 58;
    // 57
    protected static final int DROP_STATE          = 57;
    // 59
    protected static final int WIN_MENU_STATE      = 59;
    
    private Point3D position;
    
    /**
     * Written directly by handleKeyEvent and by run (for TIME_UP_STATE) rather than through
     * setState. The constructor overwrites this initial value with -1.
     */
    public int state = INIT_STATE;
    /**
     * Set by several menus on every key they handle, so that it names a menu to go back to. Within
     * this class it is read only by LOAD_GAME_STATE when no game was loaded, and it is exposed
     * through getPreviousState.
     */
    public int lastState = INIT_STATE;
    
    
    public GameEngine() {
        
        // -1 matches no case in handleKeyEvent, so until state is given a handled code every key
        // falls to the default branch and changes nothing.
        state = -1;
        // Only created here; start() is what launches it.
        thread = new Thread(this);
    }
    
    
    public void setCanvas(GameCanvas canvas) {
        this.canvas = canvas;
    }
    
    //begin methods related to state
    private void setState(int state) {
        this.state = state;
    }
    
    public int getState() {
        return this.state;
    }
    
    public int getPreviousState() {
        return this.lastState;
    }
    //end state methods
    
    
    protected void pause(int time) {
        // An interrupt just ends the pause early.
        try {
            Thread.sleep(time);
        }
        catch (Exception ex) {
        
        }
    }
    
    /**
     * Reuses the thread made in the constructor. Thread.start throws IllegalThreadStateException
     * when called on a thread that has already been started, so this should run once per engine.
     */
    public void start() {
        if (thread == null) {
            thread = new Thread(this);
        }
        thread.start();
    }
    
    
    
    /**
     * Dispatches on state first and on keyCode second, so the same key means different things on
     * different screens. Across the menus -1 and -2 step a cursor back and forward, wrapping at
     * the ends; -5 and -6 select; and in most menus -7 backs out. Only MAZE_STATE reacts to 53. A
     * key that a state doesn't handle leaves state alone, though most branches still call
     * setReady(true).
     */
    protected void handleKeyEvent(int keyCode, int data) {
        switch(state) {
            case INTRO_STATE: // Title screen
                // Any key at all leaves the title screen.
                this.state = MAIN_MENU_STATE;
                canvas.setReady(true);
                break; 
                
            case MAIN_MENU_STATE: //Contains game options
                // Recorded so that LOAD_GAME_STATE can come back here when nothing was loaded.
                lastState = MAIN_MENU_STATE;
                // Cursor over six entries, 0 to 5. -1 at 0 wraps to 5 and -2 at 5 wraps to 0; for
                // example, menu 2 with -1 gives 1.
                int menu = canvas.getMenuIndex();
                switch(keyCode) {
                    
                    
                    case -1:
                        if(menu == 0){
                            canvas.setMenuIndex(5);
                        }
                        else{
                            canvas.setMenuIndex(menu-1);
                        }
                        
                        break;
                    
                    case -2:
                        if(menu == 5){
                            canvas.setMenuIndex(0);
                        }
                        else{
                            canvas.setMenuIndex(menu+1);
                        }
                        break;
                        
                    // -5 and -6 both select the highlighted entry.
                    case -6:
                    case -5:
                       switch(menu){
                           case 0:
                               // A new game always starts at level 1. This is also the step that
                               // undoes the level of 10 that is left behind after FINAL_STATE.
                               canvas.level = 1;
                               this.state = NEW_GAME_STATE;
                               break;
                               
                           case 1:
                               //not again until GameCanvas has run the load
                               if(loadAllowed){
                                this.state = LOAD_GAME_STATE;
                                loadAllowed = false;
                               }
                               break;
                           // Entries 2 to 4 open the options, help and key info screens, and each
                           // of those returns here on its back key.
                           case 2:
                                    
                               this.state = OPTIONS_STATE;
                               if(keyCode == -7){
                                   this.state = MAIN_MENU_STATE;
                                   canvas.setReady(true);
                               }
                               break;

                           case 3:
                               this.state = MENU_HELP_STATE;
                               if(keyCode == -7){
                                   this.state = MAIN_MENU_STATE;
                                   canvas.setReady(true);
                               }
                              break;
                           case 4:
                               this.state = KEY_INFO_STATE;
                               if(keyCode == -7){
                                   this.state = MAIN_MENU_STATE;
                                   canvas.setReady(true);
                               }
                              break;
                              
                           case 5:
                               // Ends the application at once, without changing state.
                               mazeMIDlet.exitApp();     
                               break;     
                       }
                       break;
                  
                    
                }
                
                // Runs for every key in this state, including keys the inner switch ignores, so
                // the menu is marked ready on each press.
                canvas.setReady(true);
                break;
                    
                case NEW_GAME_STATE:
                    
                    // Keys -1 to -4 set direction to the key's magnitude and -5 sets -1. Every one
                    // of them starts the maze; -7 opens the tool menu instead.
                    switch(keyCode){
                        // gameState is a static field reached through the GameCanvas class, so it
                        // is the same object that canvas.gameState names in CHOOSE_TOOLS_STATE and
                        // FINAL_STATE.
                        case -5:
                            GameCanvas.gameState.direction = -1;
                            this.state = MAZE_STATE;
                            canvas.setReady(true);
                            break;
                        case -4:
                            GameCanvas.gameState.direction = 4;
                            this.state = MAZE_STATE;
                            canvas.setReady(true);
                            break;
                        case -3:
                            GameCanvas.gameState.direction = 3;
                            this.state = MAZE_STATE;
                            canvas.setReady(true);
                            break;
                        case -2:
                            GameCanvas.gameState.direction = 2;
                            this.state = MAZE_STATE;
                            canvas.setReady(true);
                            break;
                        case -1:
                            GameCanvas.gameState.direction = 1;
                            this.state = MAZE_STATE;
                            canvas.setReady(true);
                        break;
                        case -7:
                            this.state = TOOL_MENU_STATE;
                            canvas.setReady(true);
                        break;
                    }
                    
                    break;
                    
                case LOAD_GAME_STATE:
                    // After a load the keys act like the maze controls, plus -7 for the inventory
                    // and -6 for pause. Otherwise -5 or -6 restores lastState: MAIN_MENU_STATE or
                    // TOOL_MENU_STATE, depending on which menu opened this screen.
                    if(gameLoaded){
                        switch(keyCode){
                            case -5:
                                GameCanvas.gameState.direction = -1;
                                this.state = MAZE_STATE;
                                break;
                            case -4:
                                GameCanvas.gameState.direction = 4;
                                this.state = MAZE_STATE;
                                break;
                            case -3:
                                GameCanvas.gameState.direction = 3;
                                this.state = MAZE_STATE;
                                break;
                            case -2:
                                GameCanvas.gameState.direction = 2;
                                this.state = MAZE_STATE;
                                break;
                            case -1:
                                GameCanvas.gameState.direction = 1;
                                this.state = MAZE_STATE;
                            break;
                            case -7:
                                this.state = INVENTORY_STATE;
                            break;
                            case -6:
                                this.state = PAUSE_STATE;
                            break;
                        }
                    }
                    else{
                        if(keyCode == -5 || keyCode == -6){
                            this.state = lastState;
                        }
                    }
                    
                    canvas.setReady(true);
                break;
                
                case DIFFICULTY_MENU_STATE: //difficulty selection
                    lastState = OPTIONS_STATE;
                    // Cursor over three presets, 0 to 2, wrapping as in the main menu: -1 at 0
                    // gives 2, and -2 at 2 gives 0.
                    int game = canvas.getDifficulty();
                    switch(keyCode){
                        // Leaves without applying the highlighted preset, so the earlier map size,
                        // tool counts and time stay.
                        case -7:
                            this.state = OPTIONS_STATE;
                            canvas.setReady(true);
                            break;
                        case -6:
                        case -5:
                            // Confirming copies a preset into the canvas and then returns to the
                            // main menu, not to options. The map sides start odd (21, 41, 61), and
                            // WIN_MENU_STATE grows them by 2, so they stay odd: preset 0 gives 21,
                            // then 23, then 25 over two cleared levels. A difficulty value outside
                            // 0 to 2 applies nothing and stays here.
                            switch(game){
                                case 0 : 
                                    canvas.mapHeight = 21;
                                    canvas.mapWidth = 21; 
                                    // These are the stocks that CHOOSE_TOOLS_STATE spends, one per
                                    // use; the presets are the only place in this class that sets
                                    // them.
                                    canvas.spadeCount = 2;
                                    canvas.chalkCount = 2;
                                    // initialTimeLeft keeps the preset so PASS_STATE and
                                    // FINAL_STATE can refill timeLeft from it.
                                    canvas.initialTimeLeft = 120;
                                    canvas.timeLeft = 120;
                                    this.state = MAIN_MENU_STATE;
                                    break;
                                case 1 : 
                                    canvas.mapHeight = 41;
                                    canvas.mapWidth = 41;
                                    canvas.spadeCount = 3;
                                    canvas.chalkCount = 3;
                                    canvas.initialTimeLeft = 300;
                                    canvas.timeLeft = 300;
                                    this.state = MAIN_MENU_STATE;
                                    break;
                                case 2 : 
                                    
                                    canvas.mapHeight = 61;
                                    canvas.mapWidth = 61;  
                                    canvas.spadeCount = 8;
                                    canvas.chalkCount = 8;
                                    canvas.initialTimeLeft = 600;
                                    canvas.timeLeft = 600;
                                    this.state = MAIN_MENU_STATE;
                                    break;   
                            }
                            break;
                        case -1:
                            if(game == 0) canvas.setDifficulty(2);
                            else canvas.setDifficulty(game - 1);
                            break;
                        case -2:
                            if(game == 2) canvas.setDifficulty(0);
                            else canvas.setDifficulty(game + 1);
                            break;
                    }
                    canvas.setReady(true);
                      
                break;
                
                case OPTIONS_STATE: //allows the user to choose between modes and sounds
                    lastState = OPTIONS_STATE;
                    // Two entries, 0 and 1, wrapping in both directions. ITEM_CHOICE_STATE reads
                    // and moves this same option cursor.
                    int option = canvas.getOptionCursor();
                    
                    switch(keyCode){
                        case -2:
                            if(option == 1) canvas.setOptionCursor(0);
                            else canvas.setOptionCursor(option+1);
                            
                            break;
                            
                        case -1:
                            if(option == 0) canvas.setOptionCursor(1);
                            else canvas.setOptionCursor(option-1);
                            
                            break;
                      
                        
                        // -3 and -4 toggle sound from either entry without leaving the screen; for
                        // example, soundEnabled true becomes false and soundStatus becomes "off".
                        case -4:
                        case -3:
                            // Flipped first, so soundStatus reads the new setting.
                            canvas.soundEnabled = !canvas.soundEnabled;
                            canvas.soundStatus = (canvas.soundEnabled ? "on" : "off");
                            canvas.setReady(true);
                            break;
                            
                        case -6:
                        case -5:
                            
                            // Entry 0 goes back to the main menu and entry 1 opens the difficulty
                            // presets. Any other cursor value also returns to the main menu.
                            switch(option){
                                case 0:
                                    this.state = MAIN_MENU_STATE;
                                    break;
                                    
                                case 1: //mode option
                                    this.state = DIFFICULTY_MENU_STATE;
                                    break;
                                    
                                default:
                                    this.state = MAIN_MENU_STATE;
                                    break;
                            }
                            
                            canvas.setReady(true);
                            break;
                            
                        case -7:
                            // Backing out keeps the sound setting, as -5 and -6 do.
                            this.state = MAIN_MENU_STATE;
                            canvas.setReady(true);
                            break;
                       
                    }
                    
                    canvas.setReady(true);
                    break;
                    
                case MENU_HELP_STATE:
                    switch(keyCode){
                        case -7:
                        case -6:
                            this.state = MAIN_MENU_STATE;
                        break;
                        case -2:
                            // The page is kept in 0 to 1 by clamping, not wrapping: -2 on page 1
                            // stays on 1, and -1 on page 0 stays on 0.
                            if(canvas.storyPage < 1) canvas.storyPage++;
                        break;
                        case -1:
                            if(canvas.storyPage > 0) canvas.storyPage--;
                        break;
                    }
                    
                                       
                    canvas.setReady(true);
                    break;
                    
                case CHOOSE_TOOLS_STATE: //uses the selected tool
                    // Any key here sets lastState to TOOL_MENU_STATE.
                    lastState = TOOL_MENU_STATE;
                    // Two tools, 0 (spade) and 1 (chalk); -1 and -2 wrap the cursor between them.
                    // This screen is reached from tool menu entry 0.
                    int tool = canvas.getSelectedTool();
                    
                    switch(keyCode){
                        case -6:
                        case -5:
                            
                            switch(tool){
                                case 0 : //spade: clears the blocked cells around the player
                                    // One spade use checks all four neighbours and writes 58 into
                                    // every blocked one, spending a single spade however many
                                    // cells change, even none. Each setCell call names the same
                                    // cell as the isBlocked test above it, but with the row (posY)
                                    // first. Example: with spadeCount 2, one use leaves 1, and the
                                    // next two presses leave 0 and then change nothing.
                                    if(canvas.spadeCount>0){
                                        if(canvas.gameMap.isBlocked(canvas.gameState.posX-1,canvas.gameState.posY))
                                            canvas.gameMap.setCell(canvas.gameState.posY, canvas.gameState.posX-1, 58);
                                        if(canvas.gameMap.isBlocked(canvas.gameState.posX+1,canvas.gameState.posY))
                                            canvas.gameMap.setCell(canvas.gameState.posY, canvas.gameState.posX+1, 58);
                                        if(canvas.gameMap.isBlocked(canvas.gameState.posX,canvas.gameState.posY-1))
                                            canvas.gameMap.setCell(canvas.gameState.posY-1, canvas.gameState.posX, 58);
                                        if(canvas.gameMap.isBlocked(canvas.gameState.posX,canvas.gameState.posY+1))
                                            canvas.gameMap.setCell(canvas.gameState.posY+1, canvas.gameState.posX, 58);
                                        canvas.spadeCount--;
                                    }  
                                    // Done even when no spade is left, so confirming with zero
                                    // spades still returns to the maze with direction 0.
                                    canvas.gameState.direction = 0;
                                    this.state = MAZE_STATE;
                                    break;
                                case 1 : //chalk: marks the player's cell
                                    // Chalk writes 59 into the player's own cell and spends one
                                    // piece. With none left, the confirm only returns to the maze.
                                    // Unlike the spade branch, this one leaves direction as it
                                    // was.
                                    if(canvas.chalkCount>0){
                                        canvas.gameMap.setCell(canvas.gameState.posY, canvas.gameState.posX, 59);       
                                        canvas.chalkCount--;
                                    }     
                                    this.state = MAZE_STATE;
                                    break; 
                            }
                            break;
                        case -7:
                             // Both tools back out to the tool menu. Any other tool value leaves
                             // the state unchanged.
                             switch(tool){
                                case 0 : 
                                    this.state = TOOL_MENU_STATE;
                                    canvas.setReady(true);
                                    break;
                                case 1 : 
                                    this.state = TOOL_MENU_STATE;
                                    canvas.setReady(true);
                                    break;    
                            }
                            break;
                        case -2:
                            if(tool == 1) canvas.setSelectedTool(0);
                            else canvas.setSelectedTool(tool + 1);
                            break;
                        case -1:
                            if(tool == 0) canvas.setSelectedTool(1);
                            else canvas.setSelectedTool(tool - 1);
                            break;
                    }
                    canvas.setReady(true);
                     
                    break;
                    
                case MAZE_STATE:
                    // Keys -1 to -6 only store a direction in the shared gameState and stay in
                    // MAZE_STATE; nothing here moves the player or checks walls.
                    switch(keyCode){
                        case -7:
                            this.state = TOOL_MENU_STATE;
                            break;
                        case -6:
                        case -5:
                            // -5 and -6 store -1, the same value that NEW_GAME_STATE and
                            // LOAD_GAME_STATE store for -5.
                            GameCanvas.gameState.direction = -1;
                            this.state = MAZE_STATE;
                            break;
                        case -4:
                            GameCanvas.gameState.direction = 4;
                            this.state = MAZE_STATE;
                            break;
                        case -3:
                            GameCanvas.gameState.direction = 3;
                            this.state = MAZE_STATE;
                            break;
                        case -2:
                            GameCanvas.gameState.direction = 2;
                            this.state = MAZE_STATE;
                            break;
                        case -1:
                            GameCanvas.gameState.direction = 1;
                            this.state = MAZE_STATE;
                            break;
                        // Both sides of & are always evaluated, which gives the same result as &&
                        // here. The exit is the cell two in from the last column and the last row:
                        // with cols and rows both 21, that is posX 19 and posY 19. Pressing 53
                        // anywhere else does nothing.
                        case 53:
                            //only counts when the player stands on the exit cell
                            if((GameCanvas.gameState.posX == canvas.gameMap.cols - 2)
                                    & (GameCanvas.gameState.posY == canvas.gameMap.rows - 2)){
                                canvas.level++;
                                // Levels run from 1 to 9. Clearing level 9 makes level 10 and
                                // moves to FINAL_STATE, whose reset runs only on the next key
                                // press. This break leaves the inner switch only, so setReady
                                // below still runs.
                                if(canvas.level > 9){
                                    this.state = FINAL_STATE;
                                    break;
                                }
                                // timeLeft is refilled on the following key, in PASS_STATE.
                                this.state = PASS_STATE;
                            }
                            break;
                    }
                    // Reached on every key in the maze, including a 53 press away from the exit.
                    canvas.setReady(true);
                    break;
                    
                case INVENTORY_STATE:
                    // Every confirm or back key returns to the maze. The cursor is the one
                    // CHOOSE_TOOLS_STATE uses.
                    int item = canvas.getSelectedTool();
                    
                    switch(keyCode){
                        case -7:
                            this.state = MAZE_STATE;
                            break;
                        case -6:
                        case -5:
                            this.state = MAZE_STATE;
                            break;
                        case -2:
                            if(item == 1) canvas.setSelectedTool(0);
                            else canvas.setSelectedTool(item + 1);
                            break;
                        case -1:
                            if(item == 0) canvas.setSelectedTool(1);
                            else canvas.setSelectedTool(item - 1);
                            break;
                    }
                    canvas.setReady(true);
                break;
                
                case KEY_INFO_STATE: //lets the user go back to the game's menu
                    // Only -7 and -6 leave. Other keys also skip setReady, so nothing is marked
                    // ready for them.
                    switch(keyCode){
                        case -7:
                        case -6:
                        this.state = MAIN_MENU_STATE;
                            canvas.setReady(true);
                            break;
                    }
                    
                    break;
                    
                // Any key in this state exits the application, and the canvas is marked not ready
                // first.
                case EXIT_APP_STATE: //exits the application
                    this.canvas.setReady(false);
                    mazeMIDlet.exitApp();
                    break;
           
                    
                 // The same clamped two-page help as MENU_HELP_STATE, on the same storyPage, but
                 // backing out returns to the tool menu.
                 case TOOL_HELP_STATE:
                     switch(keyCode){
                        case -7:
                        case -6:
                            this.state = TOOL_MENU_STATE;
                        break;
                        case -2:
                            if(canvas.storyPage < 1) canvas.storyPage++;
                        break;
                        case -1:
                            if(canvas.storyPage > 0) canvas.storyPage--;
                        break;
                    }
                    canvas.setReady(true);
            break;     
                    
                case TOOL_KEY_INFO_STATE:
                    // Any key returns to the tool menu.
                    this.state = TOOL_MENU_STATE;
                    canvas.setReady(true);
                    break;
                    
                case FINAL_STATE: //resets the game and returns the user to the main menu
                    
                    // Reached on the first key after level 9 is cleared. bestScore goes back to
                    // 100 and timeLeft to the current preset, and both the map and the shared
                    // gameState are set to null. level stays at 10 here; main menu entry 0 sets it
                    // back to 1.
                    canvas.bestScore = 100;
                    canvas.timeLeft = canvas.initialTimeLeft;
                    
                    canvas.gameMap = null;
                    canvas.gameState = null;
                    
                    state = MAIN_MENU_STATE;
                    canvas.setReady(true);
                    break;
                    
                case TIME_UP_STATE: //in case the player has reached 0 seconds left
                    // Any key leaves for the main menu. Unlike FINAL_STATE, this branch leaves the
                    // map, gameState and the spent timeLeft as they are.
                    state = MAIN_MENU_STATE;
                    canvas.setReady(true);
                    break;
                    
                case TOOL_MENU_STATE:
                    lastState = TOOL_MENU_STATE;
                    // Cursor over entries 0 to 5, wrapping through -1 and -2; for example, 5 with
                    // -2 gives 0.
                    int i = canvas.getToolIndex();
                    switch(keyCode){
                        case -6:
                        case -5:
                            switch(i){
                                case 0 :
                                    this.state = CHOOSE_TOOLS_STATE;
                                    break;
                                case 1 :
                                    this.state = SAVE_GAME_STATE;
                                    break;
                                case 2 :
                                    // Shares the load flag with main menu entry 1.
                                    if(loadAllowed){
                                        this.state = LOAD_GAME_STATE;
                                        loadAllowed = false;
                                       }
                                    break;
                                case 3 :
                                    this.state = TOOL_HELP_STATE;
                                    break;
                                case 4 : //Return to game
                                    this.state = MAZE_STATE;
                                    break;
                                case 5 : //Return to main menu
                                    // Going to the main menu from here keeps gameMap and
                                    // gameState, unlike WIN_MENU_STATE entry 1, which sets both to
                                    // null.
                                    this.state = MAIN_MENU_STATE;
                                    break;
                                case 7:
                                    this.state = MAZE_STATE;
                                    break;
                                case 8: //Exit
                                    quitApp();
                                    break;
                            }
                            break;
                        case -7:
                            // -7 resumes the maze directly, without a confirm.
                            this.state = MAZE_STATE;
                            break;
                        case -2:
                            if(i == 5) canvas.setToolIndex(0);
                            else canvas.setToolIndex(i + 1);
                            break;
                        case -1:
                            if(i == 0) canvas.setToolIndex(5);
                            else canvas.setToolIndex(i - 1);
                            break;
                    }
                    canvas.setReady(true);
                    break;
                    
                case SAVE_GAME_STATE:
                    
                    // Only -5 and -6 leave, back to the tool menu; other keys still call setReady.
                    switch(keyCode){
                        case -6:
                        case -5:
                        {
                            this.state = TOOL_MENU_STATE;
                            break;
                        }
                    }
                    canvas.setReady(true);
                    break;
                    
                case ITEM_USE_STATE:
                    
                    
                    // Only -7 leaves, back to the tool menu. SOUND_MENU_STATE's -7 leads to this
                    // state.
                    if(keyCode == -7){
                        
                            this.state = TOOL_MENU_STATE;
            
                    }
                      canvas.setReady(true);
                    break;
                    
                case ITEM_CHOICE_STATE:
                    lastState = TOOL_MENU_STATE;
                    // Uses the option cursor shared with OPTIONS_STATE, wrapping over 0 and 1.
                    // Only entry 0 acts on confirm, opening the sound menu; confirming entry 1
                    // stays here.
                    int choice = canvas.getOptionCursor();
                    switch(keyCode){
                        case -7:
                            this.state = TOOL_MENU_STATE;
                            break;
                        case -6:
                        case -5:
                            switch(choice){
                                case 0:
                                    this.state = SOUND_MENU_STATE;
                                    break;
                            }
                            canvas.setReady(true);
                            break;
                        case -2:
                            if(choice == 1) canvas.setOptionCursor(0);
                            else canvas.setOptionCursor(choice + 1);
                            break;
                        case -1:
                            if(choice == 0) canvas.setOptionCursor(1);
                            else canvas.setOptionCursor(choice - 1);
                            break;
                    }
                    canvas.setReady(true);
                    break;
                    
                case PASS_STATE: // reset timeLeft
                    // Refills timeLeft from initialTimeLeft, which the difficulty presets set:
                    // after preset 1, the next level starts with 300. Any key runs this step, and
                    // the win menu follows.
                    canvas.timeLeft = canvas.initialTimeLeft;
                    this.state = WIN_MENU_STATE;
                    canvas.setReady(true);
                    break;    
                    
                case WIN_MENU_STATE: 
                    
                    // -1 and -2 both flip winMenuIndex between 0 and 1, so with two entries the
                    // direction of the key doesn't matter.
                    switch(keyCode){
                        case -6:
                        case -5:
                        {
                            switch(canvas.winMenuIndex){
                                // Continuing drops only the map and keeps gameState, and each side
                                // grows by 2, so 41 by 41 becomes 43 by 43. NEW_GAME_STATE then
                                // waits for a direction key. The level was already raised in
                                // MAZE_STATE.
                                case 0: //continue to the next level
                                    canvas.gameMap = null;
                                    canvas.mapHeight+=2;
                                    canvas.mapWidth+=2;
                                    this.state = NEW_GAME_STATE;
                                    break;
                                case 1: //return to the menu
                                    // Returning to the menu sets both the map and gameState to
                                    // null. level stays raised until main menu entry 0 sets it to
                                    // 1.
                                    canvas.gameMap = null;
                                    canvas.gameState = null;
                                    this.state = MAIN_MENU_STATE;
                                    break;
                            }
                            break;
                        }
                        case -2:
                            if(canvas.winMenuIndex == 1){
                                canvas.winMenuIndex = 0;
                            }
                            else{
                                canvas.winMenuIndex = 1;
                            }
                            break;
                        
                        case -1:
                            if(canvas.winMenuIndex == 0){
                                canvas.winMenuIndex = 1;
                            }
                            else{
                                canvas.winMenuIndex = 0;
                            }
                            break;
                    }
                    
                    
                    
                    canvas.setReady(true);
                    break;
                    
                case SOUND_MENU_STATE: //turns the sound off or on
                    lastState = ITEM_USE_STATE;
                    // Index 0 turns sound off and index 1 turns it on, both returning to
                    // ITEM_CHOICE_STATE, and the index wraps over 0 and 1. soundStatus is not
                    // rewritten here; only the OPTIONS_STATE toggle sets it.
                    int sound = canvas.getSoundIndex();
                    switch(keyCode){
                        case -7:
                            this.state = ITEM_USE_STATE;
                            break;
                        case -6:
                        case -5:
                            switch(sound){
                                case 0:
                                    canvas.soundEnabled = false;
                                    this.state = ITEM_CHOICE_STATE;
                                    break;
                                case 1:
                                    canvas.soundEnabled = true;
                                    this.state = ITEM_CHOICE_STATE;
                                    break;
                            }
                            break;
                        case -2:
                            if(sound == 1) canvas.setSoundIndex(0);
                            else canvas.setSoundIndex(sound + 1);
                            break;
                        case -1:
                            if(sound == 0) canvas.setSoundIndex(1);
                            else canvas.setSoundIndex(sound - 1);
                            break;
                    }
                    canvas.setReady(true);
                    break;
                    
                case LEVEL_CLEAR_STATE:
                    // Counts -5 and -6 presses in idleCount but never changes state, so no key
                    // leaves this state through this method.
                    if(keyCode == -5 || keyCode == -6){
                        idleCount++;
                    }
                    
                    
                    
                    canvas.setReady(true);
            
                    break;
           
            
            // Reached for the constructor's -1 and for any state without a case above, such as
            // PAUSE_STATE. The key is dropped and setReady is not called.
            default:
                break;
                
        }
    }
    
    /**
     * Loops forever with no exit condition, so the thread runs until the application ends. Each
     * pass sleeps 100 ms; in MAZE_STATE it then lowers timeLeft by one on every fourth pass,
     * roughly once per 400 ms. Example: preset 0's timeLeft of 120 lasts about 480 passes, near 48
     * s plus any sleep overrun, before TIME_UP_STATE.
     */
    public void run() {
        while (true){    
                
                pause(100);
                
                if(this.state == GameEngine.MAZE_STATE){
                    // Checked before decrementing, so the switch to TIME_UP_STATE comes on the tick
                    // after timeLeft reaches 0.
                    if(canvas.timeLeft == 0){
                        // The switch is made here on the engine thread, not by a key. The next key
                        // pressed in TIME_UP_STATE goes to the main menu.
                        this.state = TIME_UP_STATE;
                    }
                    else{
                        // tickCount is never reset here, so after leaving and re-entering the
                        // maze the next decrement can come in fewer than four ticks.
                        canvas.tickCount++;
                        // Example: tickCount 7 becomes 8, and 8 % 4 is 0, so timeLeft 120 drops to
                        // 119. At tickCount 9, 10 and 11 it stays at 119.
                        canvas.timeLeft = ((canvas.tickCount % 4) == 0) ? canvas.timeLeft - 1 : canvas.timeLeft;//counts down once every 4 times the engine updates
                        
                    }
                    
                }
                
                // A repaint is requested every 100 ms while the canvas is ready, not only after
                // keys, so changes made by the tick are also drawn.
                if(canvas.isReady()){
                    canvas.repaint();
                }
                    
        }
    }
    
    /**
     * Used by tool menu entry 8. It only forwards to mazeMIDlet.exitApp, the same call that main
     * menu entry 5 makes.
     */
    private void quitApp() {
      mazeMIDlet.exitApp();
    }

}
