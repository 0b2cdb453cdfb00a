/*
 * Holds an integer code and one data object, which carries a count plus two lists. The first list
 * pairs an image url with a title, and the second gives items with an id, a cid, a title, a price
 * and an image url. The setters store the references they are given, so lists passed in are
 * shared, not copied.
 */
package com.chaychan.bottombarlayout.Bean;

import java.util.List;

public class ShoppingHomePageBean {

    private int code;
    /**
     * This stays null until setData is called, so a caller must check it before reaching the
     * nested lists.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The num field is stored on its own, and nothing here ties it to the size of figure or
         * selected, so the three can disagree.
         */
        private int num;
        private List<FigureBean> figure;
        private List<SelectedBean> selected;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<FigureBean> getFigure() {
            return figure;
        }

        public void setFigure(List<FigureBean> figure) {
            this.figure = figure;
        }

        public List<SelectedBean> getSelected() {
            return selected;
        }

        public void setSelected(List<SelectedBean> selected) {
            this.selected = selected;
        }

        /**
         * Each entry pairs an image url with a title, both as text.
         */
        public static class FigureBean {

            private String img_url;
            private String title;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The two integer ids default to 0 when unset, so a 0 may mean either a missing value or a
         * real id.
         */
        public static class SelectedBean {

            private int id;
            private int cid;
            private String title;
            /**
             * The price is a double, so displaying it may need rounding, since for example 0.1 +
             * 0.2 prints as 0.30000000000000004.
             */
            private double price;
            private String imgUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCid() {
                return cid;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
