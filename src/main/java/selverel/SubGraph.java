package selverel;

/**
 * Represents a subgraph of a graph.
 */
public class SubGraph {

    /**
     * A view of part of a graph: root references plus the full set of references belonging to it.
     */
    final Graph _graph;
    final BlockRefSeq _roots;
    final BlockRefSet _refs;

    /**
     * Providers outside the copied set that already exist in the destination; set per paste.
     */
    BlockRefSet _pasteContextProviders;

    BlockRefSet _copied;
    /**
     * Maps each source reference to its reference in the destination.
     */
    IntMap _permutation;

    SubGraph(Graph graph, BlockRefSeq roots, BlockRefSet refs) {
        _graph = graph;
        _roots = roots;
        _refs = refs;
    }

    public Graph getGraph() {
        return _graph;
    }

    public Block getRoot(int index) {
        return deref(_roots.get(index));
    }

    public BlockRefSeq getRoots() {
        return _roots;
    }

    public BlockRefSet getRefs() {
        return _refs;
    }

    public Block deref(int ref) {
        return _graph.deref(ref);
    }

    public Block deref(BlockRef ref) {
        return _graph.deref(ref);
    }

    /**
     * Inserts the SubGraph into the supplied Graph without any parents.
     */
    public Graph paste(Graph dest) { //pastes the subgraph into the given "dest" graph
        // Must run first: it fixes the copy set and the permutation that addAllCopied relies on.
        preparePaste(dest);

        return addAllCopied(dest);
    }

    // Adds copied blocks (after all preprocessing has been done)
    Graph addAllCopied(Graph dest) {
        //Adds all the blocks to the graph
        for (BlockRefSetIterator iter = _copied.iterator();
                !iter.isEnd(); iter = iter.next()) {

            //each Block from the copy set is permuted
            Block oldb = deref(iter.getKey());
            // A root still in the copy set, as the single-argument paste leaves them, goes in
            // without a parent.
            if (_roots.contains(oldb)) {
                oldb = oldb.setParent(BlockRef.NULL);
            }
            // Permuting rewrites this block's references so they point at their destination keys.
            Block newb = oldb.permute(_permutation);

            //inserts the new (possibly permuted) block to the dest graph
            dest = dest.insert(newb);
            dest = attachProviderIfNecessary(dest, newb);
        }
        return dest;
    }

    Graph attachProviderIfNecessary(Graph graph, Block newdep) {
        BlockRef provref = newdep.getProviderRef();
        // Only providers that stay in the destination are linked; providers that were copied are
        // handled through the permutation.
        if (!provref.isNull() && _pasteContextProviders.contains(provref)) {
            // we are copying a block whose provider is outside of the copy
            // set, but where the provider is inside of the paste canvas
            // In this case we attach the copy as an additional dependent
            // of the provider

            Block provider = graph.deref(provref);
            // Blocks are updated by replacement, so the changed provider must be written back into
            // the graph.
            provider = provider.addDependent(newdep);
            graph = graph.updateBlock(provider);
        }
        return graph;
    }

    // Steps:
    // Determine the copied set and the providers outside the copied set that
    // exist in dest (stored in pasteContextProviders).
    // Create a collision map that (for the copy set) maps each key to one
    // which is not in dest; context providers map to themselves.
    void preparePaste(Graph dest) {
        _copied = getRefs(); //Copied receives the set of refs in the subgraph
        _pasteContextProviders = BlockRefSet.EMPTY;

        determineCopiedAndUnchanged(dest);  // updates copied and pasteContextProviders

        //maps the old block refs to new ones to avoid collision
        _permutation = getCollisionMap(dest, _copied);

        //updates the permutations to include pasteContextProviders
        for (BlockRefSetIterator iter = _pasteContextProviders.iterator();
                !iter.isEnd(); iter = iter.next()) {
            // Context providers keep their own key so copied dependents still point at the
            // existing block.
            _permutation = _permutation.put(iter.getKey(), iter.getKey());
        }
    }

    //Pasting control
    public Graph paste(Graph graph, BlockRefSeq parents, int[] childNos, boolean inserting) {
        if (inserting) {
            return pasteInsert(graph, parents, childNos);
        } else {
            return pasteOver(graph, parents, childNos);
        }
    }

     public Graph pasteInsert(Graph mainGraph, BlockRefSeq parents, int[] childNos) {
        preparePaste(mainGraph);

        //Adds each node to the given parent (with inserting=true)
        for (int i = 0; i < _roots.size(); i++) {
            // Roots are removed from the copy set first so addAllCopied does not insert them a
            // second time.
            _copied = _copied.remove(_roots.get(i));

            //gets the new block
            Block newb = deref(_roots.get(i)).setParent(BlockRef.NULL);
            newb = newb.permute(_permutation);

            // parents and childNos are indexed alongside roots and must be at least as long.
            mainGraph = mainGraph.addChild(parents.get(i), childNos[i], newb, true);
            mainGraph = attachProviderIfNecessary(mainGraph, newb);
        }

        //adds all the rest of the copied nodes to the graph
        mainGraph = addAllCopied(mainGraph);

        return mainGraph;
    }

    public Graph pasteOver(Graph dest, BlockRefSeq parents, int[] childNos) {
        // same as pasteInsert, except first removes the existing children
        for (int i = 0; i < _roots.size(); i++) {
            // Removes the child at each target position before inserting, replacing it instead of
            // shifting it.
            dest = dest.removeChild(parents.get(i), childNos[i]);
        }

        return pasteInsert(dest, parents, childNos);
    }

    // Determines which nodes are copied and which are only context providers
    // updates the copy set
    void determineCopiedAndUnchanged(Graph dest) {
        // The iterator walks the original set; _copied may shrink meanwhile while iteration goes
        // on.
        for (BlockRefSetIterator iter = _copied.iterator();
                !iter.isEnd(); iter = iter.next()) {
            Block b = deref(iter.getKey());
            BlockRef dep = b.getProviderRef();
            if (dep.isNull() || _copied.contains(dep)) {
                continue;
            }

            if (dest.contains(dep)) {
                // in this case we keep the dependency but do not insert it into the dest
                _pasteContextProviders = _pasteContextProviders.add(dep);
            } else {
                // in this case there's no way for the given dependency to exist w.r.t "dest"
                // so we delete the node from the copy set
                _copied = _copied.subtract(
                    getGraph().getReachableDescendents(BlockRefSet.EMPTY, b.getKey()));
            }
        }
    }

    /**
     * Finds the block ref values in the source graph which collide with those
     * in the destination graph, and assigns them to new, non-colliding values. Returns
     * a map from every source key to its new value (unchanged if it does not collide)
     */
    IntMap getCollisionMap(Graph dest, BlockRefSet source) {
        IntMap collision = IntMap.EMPTY;
        for (BlockRefSetIterator iter = source.iterator(); !iter.isEnd(); iter = iter.next()) {
            int key = iter.getKey();
            if (dest.contains(key)) {
                // A key already used in dest gets a fresh one, so pasted blocks never overwrite
                // existing ones.
                collision = collision.put(key, RefCounter.getNext());
            } else {
                collision = collision.put(key, key);
            }
        }
        return collision;
    }
}
