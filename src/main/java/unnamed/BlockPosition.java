/*
 * Holds a mutable, serializable position made of a block index and an offset inside that block;
 * equality compares both numbers.
 */
package unnamed;

import java.io.Serializable;

public class BlockPosition implements Serializable {
    // XXX: should this be private?
    protected int m_blockIdx = -1;
    protected int m_blockOffset;

    /**
     * Leaves the block index at -1 and the offset at 0 until the setters are called.
     */
    public BlockPosition() {
    }

    public BlockPosition(int blockIdx, int blockOffset) {
        this.m_blockIdx = blockIdx;
        this.m_blockOffset = blockOffset;
    }

    public void setBlockIdx(int blockIdx) {
        this.m_blockIdx = blockIdx;
    }

    public int getBlockIdx() {
        return m_blockIdx;
    }

    public void setBlockOffset(int blockOffset) {
        this.m_blockOffset = blockOffset;
    }

    public int getBlockOffset() {
        return m_blockOffset;
    }

    /**
     * Equal only when both fields match, e.g. (2, 5) equals (2, 5) but not (2, 6).
     */
    @Override
    public boolean equals(Object obj) {
        // Null or an object of another type is not equal.
        return obj instanceof BlockPosition && (((BlockPosition) obj).getBlockIdx() == m_blockIdx && ((BlockPosition) obj).getBlockOffset() == m_blockOffset);
    }

    @Override
    public String toString() {
        return "BaseNavigationBlock: m_blockIdx " + m_blockIdx + ", m_blockOffset " + m_blockOffset;
    }

}
