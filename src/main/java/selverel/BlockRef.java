/*
 * Serializable integer-keyed block handle, plus a NULL sentinel whose isNull is true.
 */
package selverel;

import java.io.Serializable;

interface BlockRef extends Serializable {

    public static final BlockRef NULL = BlockRefImpl.NULL;

    public int getKey();

    public boolean isNull();

}
