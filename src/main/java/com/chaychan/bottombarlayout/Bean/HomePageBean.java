/*
 * Holds a status string and one InfoBean that groups several parts: a list of banner strings, a
 * single DongtaiBean, a single GonggaoBean and a list of ColumnBean entries. Every class is a
 * plain holder, so each reference is null until its setter runs. A path such as
 * getInfo().getGonggao().getTitle() therefore needs a null check at each step. The nested classes
 * share no state and do not refer to one another.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class HomePageBean {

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

        /**
         * Plain strings, one per banner; the bean holds no other data for a banner.
         */
        private List<String> banner;
        /**
         * DongtaiBean and GonggaoBean have the same id/title shape but are distinct types, so one
         * cannot be assigned where the other is expected.
         */
        private DongtaiBean dongtai;
        private GonggaoBean gonggao;
        /**
         * A list, unlike dongtai and gonggao, so it can hold any number of ColumnBean entries,
         * including none.
         */
        private List<ColumnBean> column;

        public List<String> getBanner() {
            return banner;
        }

        public void setBanner(List<String> banner) {
            this.banner = banner;
        }

        public DongtaiBean getDongtai() {
            return dongtai;
        }

        public void setDongtai(DongtaiBean dongtai) {
            this.dongtai = dongtai;
        }

        public GonggaoBean getGonggao() {
            return gonggao;
        }

        public void setGonggao(GonggaoBean gonggao) {
            this.gonggao = gonggao;
        }

        public List<ColumnBean> getColumn() {
            return column;
        }

        public void setColumn(List<ColumnBean> column) {
            this.column = column;
        }

        public static class DongtaiBean {

            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        public static class GonggaoBean {

            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Carries name and title as separate strings, plus img and introduction; the bean never
         * derives one field from another.
         */
        public static class ColumnBean {

            private int id;
            private String name;
            private String img;
            private String title;
            private String introduction;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduction() {
                return introduction;
            }

            public void setIntroduction(String introduction) {
                this.introduction = introduction;
            }
        }
    }
}
