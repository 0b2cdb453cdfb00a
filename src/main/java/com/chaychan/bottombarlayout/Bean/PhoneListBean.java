/*
 * Holds a status string and one object with two parts. The first is a group made of an id and a
 * name. The second is a list of entries, each with a user id, a name and a role. The group class
 * has the same shape as in ParlistBean but is a separate type. All values are strings and nothing
 * is checked.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class PhoneListBean {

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
        /**
         * getTeainfo returns this list itself, not a copy. It is null until setTeainfo runs, so a
         * loop over it needs a null check.
         */
        private List<TeainfoBean> teainfo;

        public GroupBean getGroup() {
            return group;
        }

        public void setGroup(GroupBean group) {
            this.group = group;
        }

        public List<TeainfoBean> getTeainfo() {
            return teainfo;
        }

        public void setTeainfo(List<TeainfoBean> teainfo) {
            this.teainfo = teainfo;
        }

        public static class GroupBean {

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

        public static class TeainfoBean {

            private String userId;
            private String name;
            /**
             * Plain text, and the class does not limit it to any fixed set of values.
             */
            private String role;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }
        }
    }
}
