package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of a document: the blocks of each, its page, and the first view page built from
 * it.
 */
public class DocumentModel {
    private final ArrayList blocks = new ArrayList();
    private final ArrayList descriptors = new ArrayList();
    private final ArrayList firstPages = new ArrayList();

    public void addSection(List sectionBlocks, PageDescriptor descriptor) {
        blocks.add(sectionBlocks);
        descriptors.add(descriptor);
        firstPages.add(Integer.valueOf(0));
    }

    public int getSectionCount() {
        return blocks.size();
    }

    public List getSectionBlocks(int section) {
        return (List) blocks.get(section);
    }

    public PageDescriptor getSectionPage(int section) {
        return (PageDescriptor) descriptors.get(section);
    }

    public void setFirstPage(int section, int page) {
        firstPages.set(section, Integer.valueOf(page));
    }

    /**
     * The page of the section that the view page belongs to; the default page for a document
     * without sections.
     */
    public PageDescriptor getPageDescriptor(int page) {
        PageDescriptor result = descriptors.isEmpty() ? new PageDescriptor() : (PageDescriptor) descriptors.get(0);
        for (int i = 1; i < descriptors.size(); i++) {
            if (((Integer) firstPages.get(i)).intValue() <= page) {
                result = (PageDescriptor) descriptors.get(i);
            }
        }
        return result;
    }
}
