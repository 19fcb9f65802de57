/*
 * Shows one branch of a multi-branch block at a time. A selection square and the provider's
 * description sit on the top row between previous and next arrowheads, and the chosen branch's
 * child 0 is drawn below them. computeSize sets every layout field that render and focus read. An
 * arrow is gray when there is no branch in its direction. In focus, clicking an active arrow gives
 * a ChoiceHotSpot for choice-1 or choice+1.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class BlockTreeRendererParallelChooser extends BlockRenderer {
    
    String _labelText;
    BoundingSize _labelSize;
    Size _bodySize;
    int _sqTop;
    boolean _hasPrev;
    boolean _hasNext;
    
    public BlockTreeRendererParallelChooser(BlockRenderContext context, Block b) {
        super(context, b, false);
    }

    @Override
	protected void render(Graphics2D g) {
        g.translate(SQUARE_PAD, _sqTop);
        drawSquare(g, true);
        // Undoes the square offset and moves the origin to (SQUARE_OCC, 0) in one step.
        g.translate(SQUARE_OCC - SQUARE_PAD, -_sqTop);
        
        Color old_fg = g.getColor();
        g.setColor(_hasPrev ? Color.black : Color.gray);
        int middle = _labelSize.getHeight()/2;
        new ArrowHead(ARROW_LENGTH, Math.PI).draw(g, 0, middle);
        g.setColor(old_fg);
        
        // The label starts 16 pixels past the previous arrow; the next arrow is placed 32 pixels
        // past the label width.
        g.translate(16,0);
        StringWrapDrawer.drawString(g, _labelText, _labelSize);
        g.translate(-16,0);
        g.setColor(_hasNext ? Color.black : Color.gray);
        new ArrowHead(ARROW_LENGTH, 0.0).draw(g, _labelSize.getWidth()+32, middle);
        g.setColor(old_fg);
        
        g.translate(0, _labelSize.getHeight());
        BlockRenderer body = getChildRenderer(getChoice()).getChildRenderer(0);
        body.render(g);
        // Reverses the body offset and the SQUARE_OCC shift together, returning to the caller's
        // origin.
        g.translate(-SQUARE_OCC, -_labelSize.getHeight());
    }
   
    @Override
	public HotSpot focus(int x, int y, int ancestor) {
        HotSpot none = HotSpot.NULL;
        final Block b = getBlock();
  
        if (x < SQUARE_OCC) {  // hot spot is left of body
            if (x >= SQUARE_PAD && x < SQUARE_PAD+SQUARE_SIDE && y >= _sqTop && y < _sqTop+SQUARE_SIDE)
                return new SelectionHotSpot(b, new Point(SQUARE_PAD,_sqTop), new Size(SQUARE_SIDE,SQUARE_SIDE), ancestor, true);
            return none;
        }

        if (y < _labelSize.getHeight()) { // hot spot in label area
            // The previous-arrow hit area is ARROW_LENGTH wide, starting at SQUARE_OCC.
            if (_hasPrev && x >= SQUARE_OCC && x < SQUARE_OCC + ARROW_LENGTH)
                return new ChoiceHotSpot(b, new Point(SQUARE_OCC,0), new Size(ARROW_LENGTH,_labelSize.getHeight()), getChoice()-1);
            
            // The next-arrow hit area starts 20 pixels past the label width.
            int prevNext = SQUARE_OCC + 20 + _labelSize.getWidth();
            if (_hasNext && x >= prevNext && x < prevNext + ARROW_LENGTH)
                return new ChoiceHotSpot(b, new Point(prevNext,0), new Size(ARROW_LENGTH,_labelSize.getHeight()), getChoice()+1);
            return none;
        }

        // Points right of or below the body hit nothing.
        if (x >= SQUARE_OCC + _bodySize.getWidth() || y >= _labelSize.getHeight() + _bodySize.getHeight())
            return none;
        int index = getChoice();
        
        // The body's hit test runs relative to its own origin with the choice as ancestor, and the
        // result is shifted back.
        return getChildRenderer(index).getChildRenderer(0).focus(x-SQUARE_OCC, y-_labelSize.getHeight(), index).incr(SQUARE_OCC, _labelSize.getHeight());
    }
   
    @Override
    protected Size computeSize() {
        int choice = getChoice();
        _hasPrev = choice > 0;
        // With 3 branches, choice 0 has only next, choice 2 has only previous, and choice 1 has
        // both.
        _hasNext = choice < getChildCount() - 1;
        BlockRenderer chosen = getChildRenderer(choice);
        
        _labelText = getContext().getProvider(getBlock()).getDesc();
        _labelSize = (new StringWrapDrawer(_labelText)).getSize();
        _sqTop = (_labelSize.getHeight() - SQUARE_SIDE) / 2;
        _bodySize = chosen.getChildRenderer(0).getSize();
        
        // The top row needs 32 pixels beyond the label for the arrows; with body 60 wide and label
        // 40, the width is 72 + SQUARE_OCC.
        int width = Math.max(_bodySize.getWidth(), 32 + _labelSize.getWidth()) + SQUARE_OCC;
        int height = _labelSize.getHeight() + _bodySize.getHeight();
        return new Size(width, height);
    }
    
    public int getChoice() {
        return getBlock().getChoice();
    }
}
