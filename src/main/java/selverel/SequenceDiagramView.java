/*
 * Draws a sequence diagram: a row of object boxes with life lines, then the root renderer's
 * drawing beneath. While renderers are made, they can register objects as columns, per-column
 * widths, an overall width and minimum distances between column pairs through this view.
 * performHorLayout turns these into x positions that getPos and getObjectPosition report. All
 * layout state is reset on every model update, and the first paint fixes the component size. Hot
 * spot updates are received but ignored.
 */
package selverel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public class SequenceDiagramView extends BlockView implements BlockSeqRenderContext,HotSpotListener {
    Dimension _dimensions;
    HotSpotProvider _hsp;
    boolean _initialized;
    /**
     * Block key to column index in order of first registration; _minWidths and _positions use the
     * same indices, and _count is the number of columns.
     */
    IntMap _keyToIndex;
    int _count = 0;
    /**
     * Sorted so width constraints (order 0) come first, then pair constraints by how many columns
     * apart the pair is.
     */
    TreeSet<Constraint> _constraints;
    ArrayList<Integer> _minWidths;
    int _requestedWidth;
    /**
     * _distances[i] is the gap between columns i and i+1, so it has _count-1 entries.
     */
    int[] _distances;
    int _leftExt;
    int _rightExt;
    int[] _positions;
    int _right;
    
    public SequenceDiagramView(Model model,BlockRef root,HotSpotProvider hsp) {
	super(model,root);
	_hsp = hsp;
	_hsp.addHotSpotListener(this);
	initializeVariables();
    }

    void initializeVariables() {
	_initialized = false;
	_keyToIndex = IntMap.EMPTY;
	_count = 0;
	_constraints = new TreeSet<Constraint>();
	_minWidths = new ArrayList<Integer>();
	_requestedWidth = 0;
    }

    public void hotSpotUpdated() {
    }

    public void cleanup() {
	_hsp.removeHotSpotListener(this);
	super.cleanup();
    }
      
    public void modelUpdated(Block b) { modelUpdated(); }
    public void modelUpdated() { 
	// Layout state is cleared before the superclass refresh, so that objects and constraints start
	// from empty again.
	initializeVariables();
	super.modelUpdated(); 
    }

    void performHorLayout() { 
	// Because of the sort order, every width constraint is applied before the first pair
	// constraint triggers initializeDistances, so gaps start from the final minimum widths; each
	// pair constraint then widens the gaps between its two columns.
	boolean needDistances = true;
	Iterator<Constraint> iter = _constraints.iterator();
	while ( iter.hasNext() ) {
	    Constraint c = iter.next();
	    int index;
	    if ( c._order == 0 ) {
		index = _keyToIndex.get(c._key1);
		if ( _minWidths.get(index).intValue() < c._distance ) {
		    _minWidths.set(index,new Integer(c._distance));
		}
	    } else if ( needDistances ) {
		initializeDistances();
		needDistances = false;
	    }
	    if ( c._order > 0 ) {
		int index1 = _keyToIndex.get(c._key1);
		int index2 = _keyToIndex.get(c._key2);
		if ( index1 > index2 ) {
		    int tmp = index1;
		    index1 = index2;
		    index2 = tmp;
		}
		int curDist = 0;
		for ( int i = index1 ; i < index2 ; ++i ) curDist += _distances[i];
		if ( curDist < c._distance ) {
		    // The shortfall is spread over the gaps between the two columns, with the remainder
		    // going one each to the leftmost gaps: a shortfall of 7 over 3 gaps adds 3, 2 and 2.
		    int diff = c._distance - curDist;
		    int base = diff / (index2 - index1);
		    int rem = diff - base * (index2 - index1);
		    for ( int i = index1 ; i < index2 ; ++i ) {
			_distances[i] += (base + (i < (rem + index1) ? 1 : 0));
		    }
		}
	    }
	}
	// With no pair constraints, the gaps are still built here.
	if ( needDistances ) initializeDistances();
	BlockSeqRenderer root = getSeqRenderer(getRoot());
	_leftExt = root.getLeftExtension();
	_rightExt = root.getRightExtension();
	// Requires at least one column. The first column sits half its width right of the left
	// extension, each next one a gap further, and _right is the last position plus half the last
	// width.
	int pos = _leftExt + _minWidths.get(0).intValue() / 2;
	_positions = new int[_count];
	_positions[0] = pos;
	for ( int i = 0 ; i < _distances.length ; ++i ) {
	    pos += _distances[i];
	    _positions[i+1] = pos;
	}
	_right = pos + _minWidths.get(_count-1).intValue() / 2;
    }

    void initializeDistances() {
	// If the minimum widths fall short of the requested width, the difference is spread over the
	// columns, with the remainder going to the first ones. Then each gap is the mean of its two
	// neighbours' widths plus 10. Example: widths 40 and 60 with a requested width of 105 become
	// 43 and 62, and the gap is 105/2 = 52, plus 10, which gives 62.
	int totalWidth = 0;
	for ( int i = 0 ; i < _count ; ++i ) totalWidth += _minWidths.get(i).intValue();
	if ( totalWidth < _requestedWidth ) {
	    int diff = _requestedWidth - totalWidth;
	    int base = diff / _count;
	    int rem = diff - base * _count;
	    for ( int i = 0 ; i < _count ; ++i ) {
		int val = base + ( i < rem ? 1 : 0 );
		int cur = _minWidths.get(i).intValue();
		_minWidths.set(i,new Integer(cur+val));
	    }
	}
	_distances = new int[_count-1];
        for ( int i = 0 ; i < _distances.length ; ++i ) {
	    _distances[i] = _minWidths.get(i).intValue();
	    _distances[i] += _minWidths.get(i+1).intValue();
	    _distances[i] = _distances[i]/2;
	    _distances[i] += 10;
	}
    }
	
    /**
     * Before the first paint, the size is estimated from a layout made now; after it, the measured
     * size is used.
     */
    public Dimension getPreferredSize() {
	if ( _initialized ) {
	    return _dimensions;
 	} else {
	    // The root renderer is obtained before laying out; its height plus a margin of 40 stands
	    // in for the measured height.
	    BlockSeqRenderer renderer = getSeqRenderer(getRoot());
	    performHorLayout();
	    return new Dimension(_right + _rightExt,renderer.getHeight() + 40);
	}
    }

    protected void paintComponent(Graphics g) {	
 	super.paintComponent(g);
	if ( !_initialized ) {
	    getSeqRenderer(getRoot());
	    performHorLayout();
	}
	g.setColor(Color.black);
	// Everything is offset by 16,16; the root drawing is shifted down by the height of the object
	// row.
	g.translate(16,16);
	int dy = paintObjectsAndLifeLines((Graphics2D)g);
	g.translate(0,dy);
	paintRoot(g);
	// Only the first paint lays out and records the size; later paints reuse them until
	// modelUpdated clears _initialized.
	if ( !_initialized ) {
	    _initialized = true;
	    BlockSeqRenderer renderer = getSeqRenderer(getRoot());
	    _dimensions = new Dimension(_right + _rightExt,dy + renderer.getHeight());
	}
 	g.translate(0,-dy);
    }

    int paintObjectsAndLifeLines(Graphics2D g) {
	// The row height is the tallest description plus 10. Each box is centred on its column and
	// vertically in the row, and its life line runs from the box bottom down past the root
	// drawing. Returns the row height.
	BlockSeqRenderer renderer = getSeqRenderer(getRoot());
	int height = 0;
	StringDrawer[] drawers = new StringDrawer[_count];
	for ( IntMap.Iterator iter = _keyToIndex.iterator() ; !iter.isEnd() ; iter = iter.next() ) {
	    int index = iter.getVal();
	    int key = iter.getKey();
	    Block b = deref(new BlockRefImpl(key));
	    drawers[index] = new StringDrawer(b.getDesc());
	    if ( drawers[index].getHeight() > height ) height = drawers[index].getHeight();
	}
	height += 10;
	Color color = g.getColor();
	for ( int i = 0 ; i < _count ; ++i ) {
	    int x0 = _positions[i] - drawers[i].getWidth()/2;
	    int y0 = (height - drawers[i].getHeight())/2;
	    drawers[i].draw(g,x0,y0);
	    g.drawRect(x0,y0,drawers[i].getWidth(),drawers[i].getHeight());
	    g.setColor(Color.gray);
	    g.drawLine(_positions[i],y0+drawers[i].getHeight(),_positions[i],height+renderer.getHeight());
	    // Restores the caller's colour so the next box is not drawn in gray.
	    g.setColor(color);
	}
	return height;
    }

    public BlockRenderer createRenderer(Block b) {
	BlockRenderer result;
	GrammarToken t = b.getToken();

	if ( GrammarToken.SCENARIO.equals(t) ) {
	    result = new PassThroughSeqRenderer(this,b);
	} else if ( GrammarToken.TRACER.equals(t) ) {
	    // Brought in line with its provider first, as the tree view does, whichever view is laid
	    // out first.
	    b = ensureConsistencyWithProvider(b);
	    t = deref(b.getProviderRef()).getToken();
	    if ( GrammarToken.ACTION.equals(t) ) {
		result = new CollapsedSeqRenderer(this,b);
 	    } else if ( GrammarToken.SIGNAL.equals(t) ) {
 		result = new MessageSeqRenderer(this,b);
 	    } else if ( GrammarToken.PARALLEL.equals(t) ) {
 		if ( b.isExpanded() ) {
		    result = new PassThroughSeqRenderer(this,b);
 		} else {
		    result = new CollapsedSeqRenderer(this,b);
		}
	    } else if ( GrammarToken.TASK.equals(t) ) {
		result = new TaskSeqRenderer(this,b);
 	    } else if ( GrammarToken.CONDITIONAL_BRANCH.equals(t) ) {
		result = new ConditionalSeqRenderer(this,b);
 	    } else if ( GrammarToken.DEFAULT_BRANCH.equals(t) ) {
		result = new DefaultSeqRenderer(this,b);
	    } else if ( GrammarToken.METHOD.equals(t) ) {
		result = new PassThroughSeqRenderer(this,b);
 	    } else if ( GrammarToken.DECISION.equals(t) ) {
 		if ( b.isExpanded() ) {
		    // An expanded decision draws only its chosen branch. A choice past the last child gets
		    // a ghost default renderer; otherwise the renderer is built for the chosen child c,
		    // not for b, and its kind is picked by c's provider token.
		    if ( b.getChoice() >= b.getChildCount() ) {
                        result = new GhostDefaultSeqRenderer(this,b);
                    } else {
			Block c = deref(b.getChildRef(b.getChoice()));
			Block cProvider = deref(c.getProviderRef());
			if ( GrammarToken.DEFAULT_BRANCH.equals(cProvider.getToken()) ) {
			    result = new DefaultSeqRenderer(this,c);
			} else {
			    result = new ConditionalSeqRenderer(this,c);
			}
                    }
 		} else {
		    result = new CollapsedSeqRenderer(this,b);
		}
	    } else if ( GrammarToken.DO_LOOP.equals(t) ) {
 		if ( b.isExpanded() ) {
		    result = new LoopSeqRenderer(this,b,false);
 		} else {
		    result = new CollapsedSeqRenderer(this,b);
		}
	    } else if ( GrammarToken.WHILE_LOOP.equals(t) ) {
 		if ( b.isExpanded() ) {
		    result = new LoopSeqRenderer(this,b,true);
 		} else {
		    result = new CollapsedSeqRenderer(this,b);
		}
            } else if ( GrammarToken.SEQUENCE.equals(t) ) {
		result = new SeqSeqRenderer(this,b);
 	    } else {
 		throw new RuntimeException("Unexpected "+t.getDesc());
 	    }
	} else {
	    throw new RuntimeException();
	}
	result.init();
	return result;
    } 

    public BlockSeqRenderer getSeqRenderer(BlockRef ref) {
	return (BlockSeqRenderer) getRenderer(ref);
    }
 
    public int getObjectPosition(BlockRef ref) {
	return _positions[_keyToIndex.get(ref.getKey()).intValue()];
    }

    public void addObject(BlockRef ref) {
 	// A repeated key is ignored, so each block gets one column. Its starting minimum width is the
 	// width of its description, and the map is replaced by the one put returns.
 	if ( _keyToIndex.get(ref.getKey()) != null ) return;
 	_keyToIndex = _keyToIndex.put(ref.getKey(),_count++);
	StringDrawer drawer = new StringDrawer(deref(ref).getDesc());
	_minWidths.add(new Integer(drawer.getWidth()));
    }

    public void allocateWidth(BlockRef ref,int width) {
 	// A width request is a constraint of order 0 that carries the same key twice.
 	_constraints.add(new Constraint(0,width,ref.getKey(),ref.getKey()));
    }
    
    public void ensureWidth(int width) {
	// Only the largest requested width is kept.
	if ( _requestedWidth < width ) _requestedWidth = width;
    }	

    public void addConstraint(BlockRef ref1,BlockRef ref2,int minDistance) {
	// Both refs must already be registered as columns. The order is the number of gaps between
	// them, so nearer pairs are applied before wider ones.
	int pos1 = _keyToIndex.get(ref1.getKey()).intValue();
 	int pos2 = _keyToIndex.get(ref2.getKey()).intValue();
	_constraints.add(new Constraint(Math.abs(pos1-pos2),minDistance,ref1.getKey(),ref2.getKey()));
    }

    public int getLeft() {
	return _leftExt;
    }

    public int getRight() {
	return _right;
    }

    public int getPos(BlockRef ref) {
	return _positions[_keyToIndex.get(ref.getKey()).intValue()];
    }
    
    public BlockRef getEnclosingObjectRef(BlockRef ref) {
	return getModel().getEnclosingObjectRef(ref);
    }
    
    public Block deref(BlockRef r) {
	return getModel().deref(r);
    }

    /**
     * Ordered by order, then distance, then the two keys, so the TreeSet drops only exact
     * duplicates, and equals agrees with compareTo.
     */
    static class Constraint implements Comparable {
	int _order;
	int _distance;
	int _key1;
	int _key2;
	
	Constraint(int order,int distance,int key1,int key2) {
	    _order = order;
	    _distance = distance;
	    _key1 = key1;
	    _key2 = key2;
	}

	public int compareTo(Object obj) {
	    Constraint o = (Constraint) obj;
	    if ( _order == o._order ) {
		if ( _distance == o._distance ) {
		    if ( _key1 == o._key1 ) {
			if ( _key2 == o._key2 ) {
			    return 0;
			} else {
			    return ( _key2 < o._key2 ? -1 : 1 );
			}
		    } else {
			return ( _key1 < o._key1 ? -1 : 1 );
		    }
		} else {
		    return ( _distance < o._distance ? -1 : 1 );
		}
	    } else {
		return ( _order < o._order ? -1 : 1 );
	    }
	}

	public boolean equals(Object o) {
	    return ( compareTo(o) == 0 );
	}
    }
}
