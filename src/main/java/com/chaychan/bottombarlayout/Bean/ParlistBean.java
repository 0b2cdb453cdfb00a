/*
 * Holds a status string and one object that wraps a group of two strings, an id and a name.
 * Reaching the name takes three calls: getInfo, getGroup and getGroupName. Each level is null
 * until its own setter runs.
 */
package com.chaychan.bottombarlayout.Bean;

public class ParlistBean {

    private String status;
    private InfoBean info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public static class InfoBean {

        private GroupBean group;

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public static class GroupBean {

            /**
             * The id is a string, so comparing two ids needs equals rather than ==.
             */
            private String groupId;
            private String groupName;

            public String getGroupId() {
                return groupId;
            }

            public void setGroupId(String groupId) {
                this.groupId = groupId;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }
        }
    }
}
