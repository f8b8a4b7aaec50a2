package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Records drawing operations to a data stream.
 */
public class StrokeRecorder {
	
	/**
	 * The pending brush holds the latest settings and the written one the last settings sent. A
	 * brush record is emitted only when they differ.
	 */
	private Brush pendingBrush = new Brush();
	private Brush writtenBrush = new Brush();
	private Tool pendingTool;
	private Tool writtenTool;
	
	private DataOutputStream output;
	private boolean recording;

	/**
	 * Opcodes are 1 tool, 2 stroke point, 3 move, 4 brush, 5 undo, 6 redo.
	 */
	private void writeOpcode(byte op) {
		try {
			output.writeByte(op);
		} catch (IOException e) {
			onIoError(e);
		}
	}
	
	private void writeOpWithCoords(byte op, int x, int y) {
		try {
			output.writeByte(op);
			// writeShort keeps only the low 16 bits, so coordinates outside -32768..32767 wrap.
			output.writeShort(x);
			output.writeShort(y);
		} catch (IOException e) {
			onIoError(e);
		}
	}
	
	private void writeOpWithBrush(byte op, Brush brush) {
		try {
			output.writeByte(op);
			// Size and spacing keep only their low 8 bits. Size 300 is recorded as 44.
			output.writeByte(brush.getSize());
			output.writeByte(brush.getSpacing());
			output.writeInt(brush.getColor());
		} catch (IOException e) {
			onIoError(e);
		}
	}
	
	/**
	 * After any write error recording stops and the stream is closed. recordStroke and recordMove
	 * then return early.
	 */
	private void onIoError(Throwable t) {
		recording = false;
		try {
			output.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * If a different tool has been left pending, writes it to recorder.
	 */	
	private void syncTool() {
		// Tools are compared by reference.
		if (pendingTool != writtenTool) {
			writtenTool = pendingTool;
			writeToolChange();
		}
	}
	

	private void syncBrush() {
		// equals covers color, size, style and spacing, but the record carries only size, spacing
		// and color.
		if (!pendingBrush.equals(writtenBrush)) {
			writtenBrush.copyColorFrom(pendingBrush);
			writeOpWithBrush((byte) 4, writtenBrush);
		}
	}	
	
	private void writeToolChange() {
		try {
			output.writeByte(1);
			output.writeByte(writtenTool.getValue());
		} catch (IOException e) {
			onIoError(e);
		}
	}

	public void writeUndo() {
		writeOpcode((byte) 5);
	}

	/**
	 * Records a segment of stroke. If a brush with different settings has been left pending, writes it to recorder.
	 * @param x END x coord of segment in image coordinates
	 * @param y END y coord of segment in image coordinates
	 */	
	public void recordStroke(int x, int y) {
		if (!recording) return;
		
		// Tool and brush records go out before the point, so a reader applies them to this
		// segment.
		syncTool();
		syncBrush();
		
		writeOpWithCoords((byte) 2, x, y);
	}
	
	/**
	 * Sets tool value
	 * @param tool New tool to be set
	 */	
	public void setTool(Tool tool) {
		pendingTool = tool;
	}

	
	/**
	 * Sets brush value
	 * @param brush Brush whose settings become pending
	 */	
	public void setBrush(Brush brush) {
		pendingBrush.copyColorFrom(brush);
	}


	public void writeRedo() {
		writeOpcode((byte) 6);
	}

	/** 
	 * Writes move operation record
	 * @param x END x coord of segment in image coordinates
	 * @param y END y coord of segment in image coordinates
	 */
	public void recordMove(int x, int y) {
		if (!recording) return;
		writeOpWithCoords((byte) 3, x, y);
	}
}
