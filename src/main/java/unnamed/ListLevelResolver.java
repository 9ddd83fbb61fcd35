package unnamed;

public class ListLevelResolver {
    /**
     * The list levels a bullet's indents can come from: the level as the list (w:num) overrides
     * it first, then the level of its abstract numbering; each null when there is none.
     */
    public static ListLevel[] resolve(int numId, int abstractNumId, DocumentHolder holder) {
        return new ListLevel[] {holder.getListLevel(numId), holder.getListLevel(abstractNumId)};
    }
}
