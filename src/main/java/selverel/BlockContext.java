/*
 * Looks up the block that a reference points to.
 */
package selverel;

interface BlockContext
{	Block deref(BlockRef ref);
}
