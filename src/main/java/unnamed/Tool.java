/*
 * Lists the editing tools, each with a numeric code from 1 to 5; only BRUSH and ERASER count as
 * paint or drawing tools.
 */
package unnamed;

public enum Tool {
    BRUSH(1), 
    ERASER(2), 
    COLOR_PICKER(3), 
    BUCKET_FILL(4), 
    MOVE(5);
    
    /**
     * Distinct from ordinal(): BRUSH has ordinal 0 but value 1.
     */
    private int value;
    
    private Tool(int value) {
       this.value = value;
    }
    
    public int getValue() {
        return value;
    }
    
    public boolean isPaintTool() {
       return this == BRUSH || this == ERASER;
    }
    
    public boolean isDrawingTool(){
       return this == BRUSH || this == ERASER;
    }
}
