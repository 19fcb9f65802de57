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
        g.translate(4, _sqTop);
        drawSquare(g, true);
        // Moves right to x=18, the label column, and back to y=0 in one step.
        g.translate(14, -_sqTop);
        
        Color old_fg = g.getColor();
        g.setColor(_hasPrev ? Color.black : Color.gray);
        int middle = _labelSize.getHeight()/2;
        new ArrowHead(12, Math.PI).draw(g, 0, middle);
        g.setColor(old_fg);
        
        // Leaves 16 pixels for the left arrow; the right arrow starts 32 pixels past the label's
        // start, which is the 32 in computeSize.
        g.translate(16,0);
        StringWrapDrawer.drawString(g, _labelText, _labelSize);
        g.translate(-16,0);
        g.setColor(_hasNext ? Color.black : Color.gray);
        new ArrowHead(12, 0.0).draw(g, _labelSize.getWidth()+32, middle);
        g.setColor(old_fg);
        
        g.translate(0, _labelSize.getHeight());
        BlockRenderer body = getChildRenderer(getChoice()).getChildRenderer(0);
        body.render(g);
        // Undoes both the 18-pixel column shift and the label-height shift.
        g.translate(-18, -_labelSize.getHeight());
    }
   
    @Override
	public HotSpot focus(int x, int y, int ancestor) {
        HotSpot none = HotSpot.NULL;
        final Block b = getBlock();
  
        if (x < 18) {  // hot spot is left of body
            if (x >= 4 && x < 14 && y >= _sqTop && y < _sqTop+10)
                return new SelectionHotSpot(b, new Point(4,_sqTop), new Size(10,10), ancestor, true);
            return none;
        }

        if (y < _labelSize.getHeight()) { // hot spot in label area
            // The arrows are only clickable when a previous or next branch exists; they select
            // choice minus 1 or plus 1.
            if (_hasPrev && x >= 18 && x < 30)
                return new ChoiceHotSpot(b, new Point(18,0), new Size(12,_labelSize.getHeight()), getChoice()-1);
            
            int prevNext = 18 + 20 + _labelSize.getWidth();
            if (_hasNext && x >= prevNext && x < prevNext + 12)
                return new ChoiceHotSpot(b, new Point(prevNext,0), new Size(12,_labelSize.getHeight()), getChoice()+1);
            return none;
        }

        if (x >= 18 + _bodySize.getWidth() || y >= _labelSize.getHeight() + _bodySize.getHeight())
            return none;
        int index = getChoice();
        
        return getChildRenderer(index).getChildRenderer(0).focus(x-18, y-_labelSize.getHeight(), index).incr(18, _labelSize.getHeight());
    }
   
    @Override
    protected Size computeSize() {
        int choice = getChoice();
        // Arrows are enabled only when a neighbouring branch exists, so the choice never leaves
        // the range 0 to childCount-1.
        _hasPrev = choice > 0;
        _hasNext = choice < getChildCount() - 1;
        BlockRenderer chosen = getChildRenderer(choice);
        
        _labelText = getContext().getProvider(getBlock()).getDesc();
        _labelSize = (new StringWrapDrawer(_labelText)).getSize();
        _sqTop = (_labelSize.getHeight() - 10) / 2;
        _bodySize = chosen.getChildRenderer(0).getSize();
        
        // Width is the wider of the body and the label with its two arrows, plus the 18-pixel
        // square column.
        int width = Math.max(_bodySize.getWidth(), 32 + _labelSize.getWidth()) + 18;
        int height = _labelSize.getHeight() + _bodySize.getHeight();
        return new Size(width, height);
    }
    
    public int getChoice() {
        return getBlock().getChoice();
    }
}
