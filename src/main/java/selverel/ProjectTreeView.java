/*
 * Tree view for the project structure, whose add toolbar offers object and method creation plus
 * goto and create-scenario operations. It picks a renderer for each block by visiting the block's
 * grammar token. Object groups and scenario groups get a vertical layout when expanded, and single
 * objects get a horizontal one. Any of these that is collapsed becomes a leaf with a handle.
 * Methods and scenarios are plain leaves, the project gets a basic tree renderer, and every other
 * token kind gets a null renderer.
 */
package selverel;

public class ProjectTreeView extends TreeView {

    public ProjectTreeView(final Model model, final BlockRef root) {
        super(model, root);
    }

    @Override
    protected void buildAddToolbar() {
        // Key ONE adds an OBJECT token and key TWO adds a METHOD token.
        addAddOperation(new AddOperation(this, getModel(), EditingEvent.ONE, GrammarToken.OBJECT));
        addAddOperation(new AddOperation(this, getModel(), EditingEvent.TWO, GrammarToken.METHOD));
        addAddOperation(new GotoOperation(this, getModel()));
        addAddOperation(new CreateScenarioOperation(this, getModel()));
    }

    public BlockRenderer createRenderer(final Block b) {
        // A one-element array lets the anonymous visitor pass its choice back out, since a
        // captured local variable would have to be effectively final.
        final BlockTreeRenderer[] rv = new BlockTreeRenderer[1];
        b.getToken().visit(new RenderAdapter() {
            @Override
            public void acceptObjects() {
                if (b.isExpanded()) {
                    rv[0] = new BlockTreeRendererVer(getContext(), b, true);
                } else {
                    rv[0] = new BlockTreeRendererLeafHandle(getContext(), b);
                }
            }

            @Override
            public void acceptObject() {
                if (b.isExpanded()) {
                    rv[0] = new BlockTreeRendererHorHandle(getContext(), b, true);
                } else {
                    rv[0] = new BlockTreeRendererLeafHandle(getContext(), b);
                }
            }

            @Override
            public void acceptMethod() {
                rv[0] = new BlockTreeRendererLeaf(getContext(), b);
            }

            @Override
            public void acceptScenario() {
                rv[0] = new BlockTreeRendererLeaf(getContext(), b);
            }

            @Override
            public void acceptScenarios() {
                if (b.isExpanded()) {
                    rv[0] = new BlockTreeRendererVer(getContext(), b, true);
                } else {
                    rv[0] = new BlockTreeRendererLeafHandle(getContext(), b);
                }
            }

            @Override
            public void acceptProject() {
                // The project root ignores isExpanded, so it is never collapsed to a leaf handle.
                rv[0] = new BlockTreeRenderer(getContext(), b, false);
            }

            @Override
            public void notPrimary() {
                rv[0] = new BlockTreeRendererNull(getContext(), b);
            }
        });
        // The chosen renderer is initialised before it is returned to the caller.
        rv[0].init();
        return rv[0];
    }

    /**
     * Sends each token kind that the project tree does not display directly to the single
     * notPrimary callback. Subclasses then only need to handle the project-level kinds.
     */
    static abstract class RenderAdapter implements GrammarTokenVisitor {
        public void acceptAction() {
            notPrimary();
        }

        public void acceptSignal() {
            notPrimary();
        }

        public void acceptPredicate() {
            notPrimary();
        }

        public void acceptParallel() {
            notPrimary();
        }

        public void acceptTask() {
            notPrimary();
        }

        public void acceptDecision() {
            notPrimary();
        }

        public void acceptConditionalBranch() {
            notPrimary();
        }

        public void acceptDefaultBranch() {
            notPrimary();
        }

        public void acceptDoLoop() {
            notPrimary();
        }

        public void acceptWhileLoop() {
            notPrimary();
        }

        public void acceptSequence() {
            notPrimary();
        }

        public void acceptMessage() {
            notPrimary();
        }

        public void acceptTracer() {
            notPrimary();
        }

        public void acceptActionTracer() {
            notPrimary();
        }

        public void acceptMessageTracer() {
            notPrimary();
        }

        /**
         * In createRenderer this yields a BlockTreeRendererNull for every kind forwarded above.
         */
        public abstract void notPrimary();
    }
}
