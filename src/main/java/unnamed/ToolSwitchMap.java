/*
 * Maps each Tool ordinal to a switch case number: BRUSH to 1, ERASER to 2 and any other tool to 0.
 */
package unnamed;

class ToolSwitchMap {
    static final int[] caseOfTool = new int[Tool.values().length];

    static {
        try {
            caseOfTool[Tool.BRUSH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            caseOfTool[Tool.ERASER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
