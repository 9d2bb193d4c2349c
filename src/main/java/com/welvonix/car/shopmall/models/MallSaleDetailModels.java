/*
 * Carries everything a sale's detail view needs: the sale's ids, name, price, pictures,
 * description, sales volume, area and freight, plus its list of variant models. All fields are set
 * once in the constructor and are exposed through getters only; there are no setters.
 */
package com.welvonix.car.shopmall.models;

import java.io.Serializable;
import java.util.List;

public class MallSaleDetailModels implements Serializable {
	

    private String sale_id;
    private String goods_name;
    private String category_id;
    private String price;
    private String main_picture;
    private String simple_desc;
    private List<String> picture_desc;
    private String sale_volume;
    private List<MallSaleDetailGoodsListModel> listMallSaleDetailList;
    private String area;
    private String logistic_freight;
    /**
     * Each list element is a two-dimensional int array; this class puts no bound on its shape or
     * on how it lines up with picture_desc.
     */
    private List<int[][]> picture_desc_sizes;
    
    
	/**
	 * The lists are kept as the same references the caller passed, so changing them afterwards
	 * also changes what the getters return. Any argument may be null.
	 */
	public MallSaleDetailModels(String sale_id, String goods_name, String category_id, String price, String main_picture,
								String simple_desc, List<String> picture_desc, String sale_volume,
								List<MallSaleDetailGoodsListModel> listMallSaleDetailList, String area, String logistic_freight, List<int[][]> picture_desc_sizes) {
		super();
		this.sale_id = sale_id;
		this.goods_name = goods_name;
		this.category_id = category_id;
		this.price = price;
		this.main_picture = main_picture;
		this.simple_desc = simple_desc;
		this.picture_desc = picture_desc;
		this.sale_volume = sale_volume;
		this.listMallSaleDetailList = listMallSaleDetailList;
		this.area = area;
		this.logistic_freight = logistic_freight;
		this.picture_desc_sizes = picture_desc_sizes;
	}
	public String getArea() {
		return area;
	}
	public String getCategory_id() {
		return category_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public List<MallSaleDetailGoodsListModel> getListMallSaleDetailList() {
		return listMallSaleDetailList;
	}
	public String getLogistic_freight() {
		return logistic_freight;
	}
	public String getMain_picture() {
		return main_picture;
	}
	public List<String> getPicture_desc() {
		return picture_desc;
	}
	public List<int[][]> getPicture_desc_sizes() {
		return picture_desc_sizes;
	}
	public String getPrice() {
		return price;
	}
	public String getSale_id() {
		return sale_id;
	}
	public String getSale_volume() {
		return sale_volume;
	}
	public String getSimple_desc() {
		return simple_desc;
	}

}
