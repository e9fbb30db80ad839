/*
 * Serializable paging state: page number, page size, a name, and whether more pages follow.
 */
package cn.ixrelin.model;

import java.io.Serializable;

public class PageInfo implements Serializable {
    private int pageNo;
    private int pageSize;
    /**
     * Starts false, so a fresh instance reports no further page until setHasMore(true); pageNo and
     * pageSize start at 0.
     */
    private boolean hasMore = false;

    private String name;

    public String getName() {
        return name;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageNo() {
        return pageNo;
    }

    public boolean isHasMore() {
        return hasMore;
    }
}
