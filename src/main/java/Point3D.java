/**
 * A mutable position plus movement fields. GameEngine writes direction as -1, 0 or 1 to 4 from key
 * presses.
 */
class Point3D {

   
    
    /** The 'x' coordinate. */
    public int posX;
    /** The 'y' coordinate. */
    public int posY;
    /** The facing: 1 up, 2 down, 3 left, 4 right. */
    public int facing = 1;
    
     /**
      * Starts at 0, the same value that using a spade sets.
      */
     public int direction = 0;

     /** The facing of the last move, restored when direction is 0. */
     public int lastDirection = 0;
    
    public int enabled = 1;
    
    
    /**
     * Constructs a new Point3D object with the specified values for x, y and facing.
     *
     * @param x the 'x' coordinate
     * @param y the 'y' coordinate
     * @param facing the facing
     */
    public Point3D(int x, int y, int facing) {
        this.posX = x;
        this.posY = y;
        this.facing = facing;
        
    }
        
   
    /**
     * Sets the point to the specified coordinates.
     *
     * @param x the 'x' coordinate
     * @param y the 'y' coordinate
     * @param facing the facing
     */
    public void setPosition(int x, int y, int facing) {
        
        this.posX = x;
        this.posY = y;
        this.facing = facing;
    }
    
    /**
     * Takes the current facing as the last one, so the next redraw keeps it.
     */
    public void reset() {
       lastDirection = facing;
    }
   
}
