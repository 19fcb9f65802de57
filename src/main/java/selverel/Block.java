package selverel;

import java.io.Serializable;

/**
 * Blocks are immutable. Each setter returns a new Block backed by an updated copy of the RbTree.
 */
public class Block implements Serializable, BlockIdentifier, BlockRef
{	private static final int KEY = 0;
	private static final int TOKEN = 1;
	private static final int DESC = 2;
	private static final int PARENT = 3;
	private static final int PROVIDER = 4;
	private static final int CHILDREN = 5;
	private static final int DEPENDENTS = 6;
	private static final int EXPANDED = 7;
	private static final int CHOICE = 8;
	private final RbTree _data;
	private final int _hashCode;
	
	/** Constructs a new block from a token with the given display name;
	*	the newly assigned key, null children list and dependents set
	*	are all forced.
	*/
	public Block(GrammarToken token,
				 String displayName)
	{	this(RbTree.LEAF.put(KEY,new Integer(RefCounter.getNext())).
					put(TOKEN,token).
					put(DESC,displayName).
					put(PARENT,BlockRef.NULL).
					put(PROVIDER,BlockRef.NULL).
					put(CHILDREN,BlockRefSeq.EMPTY).
					put(DEPENDENTS,BlockRefSet.EMPTY).
					put(EXPANDED,Boolean.TRUE).
					put(CHOICE,new Integer(0)));
	}
	
	private Block(RbTree data)
	{	_data = data;
		// The hash code is a fresh generated value for each instance, not derived from content, so
		// two Blocks with identical data hash differently.
		_hashCode = HashGen.getNext();
	}
	
	public int hashCode() { return _hashCode; }
		
	/**	===== PERMUTE =====
	*			permute(IntMap)
	*/
	public Block permute(IntMap imap)
	{	Block result = setKey(imap.permute(getKey())).
			setParent(BlockRefImpl.permute(getParentRef(),imap)).
			setProvider(BlockRefImpl.permute(getProviderRef(),imap));
		BlockRefSeq oldChildren = getChildren();
		BlockRefSeq children = oldChildren.permute(imap);
		result = result.setChildren(children).
			setDependents(getDependents().permute(imap));
		// The choice index is remapped only when permuting dropped some children. A chosen child
		// that has no mapping falls back to 0.
		if (oldChildren.size()>children.size())
		{	Integer i = imap.get(oldChildren.get(getChoice()).getKey());
			// indexOf looks up the new key among the permuted children.
			result = result.setChoice(i==null?0:children.indexOf(i.intValue()));
		}
		return result;
	}
	
	Block setKey(int key) { return subst(KEY,new Integer(key)); }

	/** Gets the key of this block */
	public int getKey()
	{	return ((Integer)_data.get(KEY)).intValue();
	}
	
	/**
	*	@return false
	*/
	public boolean isNull() { return false; }

	public GrammarToken getToken()
	{	return (GrammarToken)_data.get(TOKEN);
	}
	
	public Block setToken(GrammarToken token)
	{	return subst(TOKEN,token);
	}
	
	/**	===== GET DESC =====
	*			getDesc()
	*/
	public String getDesc()
	{	return (String)_data.get(DESC);
	}
	
	/**	===== SET DESC =====
	*			setDesc(String)
	*/
	public Block setDesc(String desc)
	{	return subst(DESC,desc);
	}
	
	/** Clears the parent, provider, children and dependents of this block */
	public Block clearRelations()
	{	return setParent(BlockRef.NULL).
			setProvider(BlockRef.NULL).
			setChildren(BlockRefSeq.EMPTY).
			setDependents(BlockRefSet.EMPTY);
	}
	
	/** Gets the parent of this block */
	public Block getParent(Graph g)
	{	return g.deref(getParentRef());
	}
	
	/**	===== GET PARENT REF =====
	*			getParentRef()
	*/
	public BlockRef getParentRef()
	{	return (BlockRef)_data.get(PARENT);
	}
	
	/**	===== SET PARENT =====
	*			setParent(BlockRef)
	*/
	public Block setParent(BlockRef parent)
	{	return subst(PARENT,parent);
	}
	
	public Block getProvider(Graph g)
	{	return g.deref(getProviderRef());
	}
	
	/**	===== GET PROVIDER REF =====
	*			getProviderRef()
	*/
	public BlockRef getProviderRef()
	{	return (BlockRef)_data.get(PROVIDER);
	}
	
	/**	===== SET PROVIDER =====
	*			setProvider(BlockRef)
	*/
	public Block setProvider(BlockRef ref)
	{	return subst(PROVIDER,ref);
	}

	/** Gets the number of children of the block */
	public int getChildCount()
	{	return getChildren().size();
	}

	public BlockRef getChildRef(int i)
	{	return getChildren().get(i);
	}
	
	/** Gets the ith child of the block */
	public Block getChild(Graph g, int i)
	{	return g.deref(getChildRef(i));
	}
	
	/** Determines whether a block is a child of this block */
	public boolean containsChild(BlockRef blk)
	{	return getChildren().contains(blk);
	}
	
	/**	===== GET CHILDREN =====
	*			getChildren()
	*/
	public BlockRefSeq getChildren()
	{	return (BlockRefSeq)_data.get(CHILDREN);
	}
	
	/**	===== SET CHILDREN =====
	*			setChildren(BlockRefSeq)
	*/
	public Block setChildren(BlockRefSeq children)
	{	return subst(CHILDREN,children);
	}
	
	/**	===== SUBSTITUTE CHILD =====
	*			substituteChild(int,BlockRef)
	*/
	Block substituteChild(int offset, BlockRef child)
	{	return setChildren(getChildren().replace(offset,child)).setChoice(0);
	}
	
	/**	===== INSERT CHILD =====
	*			insertChild(int,BlockRef)
	*/
	public Block insertChild(int offset, BlockRef child)
	{	return setChildren(getChildren().insert(offset,child));
	}
	
	/**	===== REMOVE CHILD =====
	*			removeChild(int)
	*/
	Block removeChild(int offset)
	{	int choice = getChoice();
		// Removing the chosen child resets the choice to 0. Removing an earlier child shifts the
		// choice down one so it keeps pointing at the same block.
		if (offset==choice)
			choice = 0;
		else if (offset<choice)
			choice--;
		return setChoice(choice).setChildren(getChildren().remove(offset));
	}
	
	/**	===== REMOVE CHILD =====
	*			removeChild(BlockRef)
	*/
	public Block removeChild(BlockRef child)
	{	return removeChild(getChildren().indexOf(child));
	}
	
	/**
	*	Determines whether a given block depends on this block
	*/
	public boolean containsDependent(BlockRef dep) 
	{	return getDependents().contains(dep);
	}
	
	Block setDependents(BlockRefSet newval)
	{	return subst(DEPENDENTS,newval);
	}
	
	BlockRefSet getDependents()
	{	return (BlockRefSet)_data.get(DEPENDENTS);
	}
	
	/**	===== ADD DEPENDENT =====
	*			addDependent(BlockRef)
	*/
	public Block addDependent(BlockRef dep)
	{	return setDependents(getDependents().add(dep));
	}
	
	/**	===== REMOVE DEPENDENT =====
	*			removeDependent(BlockRef)
	*/
	Block removeDependent(BlockRef dep)
	{	return setDependents(getDependents().remove(dep));
	}
	
	/**	===== SET EXPANDED =====
	*			setExpanded(boolean)
	*/
	public Block setExpanded(boolean isExpanded)
	{	return subst(EXPANDED,new Boolean(isExpanded));
	}

	public boolean isExpanded()
	{	return ((Boolean)_data.get(EXPANDED)).booleanValue();
	}
	
	public Block toggleExpanded()
	{	return setExpanded(!isExpanded());
	}
	
	/**
	*	===== SUBST =====
	*			subst(int,Object)
	*
	*	Performs a single substitution on the private data of this block.
	*/
	public Block subst(int offset, Object newval)
	{	return new Block(_data.put(offset,newval));
	}
	
	/**	===== GET CHOICE =====
	*			getChoice()
	*/
	public int getChoice()
	{	return ((Integer)_data.get(CHOICE)).intValue();
	}
	
	/**	===== SET CHOICE =====
	*			setChoice(int)
	*/
	public Block setChoice(int choice)
	{	return subst(CHOICE,new Integer(choice));
	}
	
	/** Gets a new, default instance of this block */
	public final BlockTree newInstance()
	{	return getToken().newInstance();
	}
	
	public final BlockGrammar getGrammar()
	{	return getToken().getGrammar();
	}
	
	/** Gets the identifier of this block */
	public final int getId() { return getToken().getId(); }
	
	/**
	 * The output lists key, token and description, then the parent and provider keys or "null",
	 * then children, dependents, expansion and choice.
	 */
	public String toString()
	{	StringBuffer result = new StringBuffer();
		result.append("key = " + getKey() + ", ");
		result.append("token = " + getToken() + ", ");
		result.append("desc = " + getDesc() + "\n");
		result.append("parent = ");
		if (getParentRef().isNull())
			result.append("null");
		else
			result.append(getParentRef().getKey());
		result.append(", prov = ");
		if (getProviderRef().isNull())
			result.append("null");
		else
			result.append(getProviderRef().getKey());
		result.append("\n");
		result.append("children = " + getChildren().toString() + "\n");
		result.append("dependents = " + getDependents().toString() + "\n");
		result.append("isExpanded = " + isExpanded() + "\n");
		result.append("choice = " + getChoice());
		return result.toString();
	}
}
