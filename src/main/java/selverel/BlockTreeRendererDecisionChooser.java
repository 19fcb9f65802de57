/*
 * Shows a multi-way choice as a row of guards across the top, followed by the body of the chosen
 * branch only. computeSize fills every layout field, so render and focus depend on it having run
 * first. Each branch child normally holds its guard as child 0 and its body as child 1. The last
 * slot is either a conditional branch or a "Default" label whose body is its child 0. The chosen
 * guard is drawn in the current colour and the others in gray. In focus, a click on a guard yields
 * a ChoiceHotSpot for that branch, and a click in the 10-pixel left strip selects the whole block.
 */
package selverel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class BlockTreeRendererDecisionChooser extends BlockRenderer {
    
    Size _chooserSize;
    int _chooserLeft;
    Size[] _guardSizes;
    Size _bodySize;
    int _bodyLeft;
    /**
     * Starts true; computeSize clears it when the last child's provider token is
     * CONDITIONAL_BRANCH.
     */
    boolean _hasDefault = true;
    
    public BlockTreeRendererDecisionChooser(BlockRenderContext context, Block b) {
        super(context, b, false);
    }
    
    @Override
    public void render(Graphics2D g) {
        Color fg = g.getColor();
     
        drawHandle(g);
        
        int choice = getChoice();
        
        g.translate(_chooserLeft, 0);
        for (int ii=0; ii < guardCount(); ii++) {
            g.setColor(ii == choice ? fg : Color.gray);
            drawGuard(g, ii);
            g.translate(_guardSizes[ii].getWidth() + 10, 0);
        }
        g.setColor(fg);
        // Each loop step moved right by a guard width plus 10. _chooserSize's width is the guard
        // widths plus 10 per gap, so the total shift was _chooserLeft + chooser width + 10, which
        // this undoes exactly.
        int chooserWidth = _chooserLeft + _chooserSize.getWidth();
        g.translate(-(chooserWidth + 10), 0);
        
        g.translate(_bodyLeft, _chooserSize.getHeight());
        drawBody(g, choice);
        g.translate(-_bodyLeft, -_chooserSize.getHeight());
    }
    
    boolean isDefault(int branch) {
        // Only the last guard slot can be the default, and only when one exists.
        return _hasDefault && branch == guardCount() - 1;
    }
    
    void drawBody(Graphics2D g, int choice) {
        if (isDefault(choice)) {
            // With a single child there are two slots but only child 0, so for the default slot
            // (index 1) no child exists and nothing is drawn.
            if (getChildCount() > 1) // do we have any default actions?
                getChildRenderer(choice).getChildRenderer(0).draw(g);
        } else {
            // A conditional branch keeps its guard at child 0, so its body is child 1.
            getChildRenderer(choice).getChildRenderer(1).draw(g);
        }
    }
    
    void drawGuard(Graphics2D g, int choice) {
        // Centres the guard vertically in the chooser row; for a row 20 high and a guard 12 high,
        // guardTop is 4.
        int guardTop = (_chooserSize.getHeight() - _guardSizes[choice].getHeight()) / 2;

        g.translate(0, guardTop);
        if (isDefault(choice))
            StringWrapDrawer.drawString(g, "Default", (BoundingSize) _guardSizes[guardCount()-1]);
        else
            getChildRenderer(choice).getChildRenderer(0).draw(g);
        g.translate(0, -guardTop);
    }
    
    /**
     * Draws a "[" bracket inside the 10-pixel strip: a vertical line at x=3 from y=4 to height-4,
     * with 4-pixel ticks at both ends.
     */
    void drawHandle(Graphics2D g) {
        int mid = 3; // where the handle line is drawn
        int end = getHeight() - 4;
        g.drawLine(mid, 4, mid, end);
        g.drawLine(mid, 4, mid+4, 4);
        g.drawLine(mid, end, mid+4, end);        
    }
    
    /**
     * Counts guard slots, which is one more than the child count in the single-child case.
     */
    int guardCount() {
        return _guardSizes.length;
    }
    
    public int getChoice() {
        return getBlock().getChoice();
    }

    @Override
    public HotSpot focus(final int x, final int y, final int ancestor) {
        HotSpot none = HotSpot.NULL;
        final Block b = getBlock();
               
        if (x >= getWidth() || y >= getHeight())
            return none;
        
        if (x < 10) { // hot spot is the fat line spanning the chooser
            return new SelectionHotSpot(b, new Point(0,0), new Size(10, getHeight()), ancestor, true);
        }
        
        if (y < _chooserSize.getHeight()) { // hot spot is on chooser
            int left = _chooserLeft;
            // Guards run left to right, so the scan stops once x is left of the current guard.
            // With _chooserLeft 10 and widths 30 and 40, guard 0 covers x 10..39, the gap covers
            // 40..49 and guard 1 covers 50..89.
            for (int child = 0; child < guardCount() && x >= left; child++) {
                int right = left + _guardSizes[child].getWidth();  
                int top = (_chooserSize.getHeight() - _guardSizes[child].getHeight()) / 2;
                int bottom = top + _guardSizes[child].getHeight();
                if (x < right && y >= top && y < bottom) { // hot spot is on child chooser
                    return new ChoiceHotSpot(b, new Point(left, top), _guardSizes[child], child);
                }
                left = right + 10;
            }
            return none;
        }
        
        // Anything below the chooser row but outside the body column hits nothing.
        if (x < _bodyLeft || x >= _bodyLeft+_bodySize.getWidth())
            return none;
        
        int branch = getChoice();
        BlockRenderer body = isDefault(branch) 
                            ? getChildRenderer(branch).getChildRenderer(0)
                            : getChildRenderer(branch).getChildRenderer(1);
        // The body's hit test runs in its own coordinates with the branch index as ancestor, and
        // the result is shifted back by the body's offset.
        return body.focus(x - _bodyLeft, y - _chooserSize.getHeight(), branch).incr(_bodyLeft, _chooserSize.getHeight());
    }
   
    @Override
    protected Size computeSize() {
        int guardCt = getChildCount();
        // special-case: n==1. this means default-only choices
        if (guardCt == 1) {
            // A single child means there is only a default: slot 0 is the child's guard and slot 1
            // is the "Default" label; a body is measured only while choice is 0.
            _guardSizes = new Size[2];
            _guardSizes[0] = getChildRenderer(0).getChildRenderer(0).getSize();
            
            _guardSizes[1] = (new StringWrapDrawer("Default")).getSize();
            
            if (getChoice() == 0)
                _bodySize = (getChildRenderer(0).getChildRenderer(1).getSize());
            else
                _bodySize = new Size(0, 0);
        } else {
            _guardSizes = new Size[guardCt];
            // Every child but the last has its guard at child 0; the last is decided below from
            // its provider's token.
            for (int ii=0; ii < guardCt - 1; ii++) {
                _guardSizes[ii] = getChildRenderer(ii).getChildRenderer(0).getSize();
            }
            
            // quick-switch, if the last child is a conditional branch, then there's no DEFAULT branch
            BlockRef lastChild = getBlock().getChildRef(guardCt-1);
            Block lastChildBlock = getContext().getProvider(lastChild);
            if (GrammarToken.CONDITIONAL_BRANCH.equals(lastChildBlock.getToken())) {
                _hasDefault = false;
                _guardSizes[guardCt-1] = getChildRenderer(guardCt-1).getChildRenderer(0).getSize();
            } else
                _guardSizes[guardCt-1] = (new StringWrapDrawer("Default")).getSize();
            
            int choice = getChoice();
            // The default branch's body is its child 0, while conditional branches keep their body
            // at child 1.
            boolean isDefaultBranch = (choice == guardCt-1 && _hasDefault);
            _bodySize = getChildRenderer(choice).getChildRenderer(isDefaultBranch ? 0 : 1).getSize();
        } 
        
        // size the chooser panel
        _chooserSize = _guardSizes[0];
        // The row is as tall as the tallest guard and its width is the guard widths plus 10 per
        // gap; guards 30 and 40 wide give 80.
        for (int ii = 1; ii < guardCount(); ii++) {
            if (_chooserSize.getHeight() < _guardSizes[ii].getHeight())
                _chooserSize = _chooserSize.setHeight(_guardSizes[ii].getHeight());
            _chooserSize = _chooserSize.addWidth(10 + _guardSizes[ii].getWidth());
        }
        
        // The total is the chooser row on top of the body, as wide as the wider of the two, plus
        // 10 pixels for the left strip that focus treats as the handle.
        Size size = _chooserSize;
        if (size.getWidth() < _bodySize.getWidth())
            size = size.setWidth(_bodySize.getWidth());
        size = size.addHeight(_bodySize.getHeight());
        
        _chooserLeft = 10;
        _bodyLeft = 10;
        return size.addWidth(10);
    }
}
