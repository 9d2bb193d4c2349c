/*
 * Assembles one sale's detail from a single reply. The style list, the description pictures and
 * their sizes are each read first, then all are passed with the top-level fields into one
 * MallSaleDetailModels. Missing arrays yield empty lists and missing strings yield "".
 */
package com.welvonix.car.shopmall.mallhttp.mallresult;

import com.welvonix.car.shopmall.models.MallSaleDetailGoodsListModel;
import com.welvonix.car.shopmall.models.MallSaleDetailModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Detail of one sale with its styles; each picture_desc_sizes entry is [[width, height]].
 */
public class MallSaleDetailResult extends AbsServerReturnData {
	private MallSaleDetailModels saleDetail;
	private List<MallSaleDetailGoodsListModel> goodsList = new ArrayList<MallSaleDetailGoodsListModel>();

	@Override
	protected void parseData(JSONObject data) {
		JSONArray goods = data.optJSONArray("goods_list");
		if (goods != null) {
			for (int i = 0; i < goods.length(); i++) {
				JSONObject obj = goods.optJSONObject(i);
				goodsList.add(new MallSaleDetailGoodsListModel(obj.optString("goods_id"), obj.optString("style_name"),
						obj.optString("main_picture"), obj.optString("goods_price"), obj.optString("stock"),
						obj.optString("goods_type")));
			}
		}
		List<String> pictures = new ArrayList<String>();
		JSONArray pictureArray = data.optJSONArray("picture_desc");
		if (pictureArray != null) {
			for (int i = 0; i < pictureArray.length(); i++) {
				pictures.add(pictureArray.optString(i));
			}
		}
		// Each entry is copied row by row into a jagged int array, so [[750, 1200]] becomes {{750,
		// 1200}}; a non-numeric value reads as 0 through optInt.
		List<int[][]> sizes = new ArrayList<int[][]>();
		JSONArray sizeArray = data.optJSONArray("picture_desc_sizes");
		if (sizeArray != null) {
			for (int i = 0; i < sizeArray.length(); i++) {
				JSONArray rows = sizeArray.optJSONArray(i);
				int[][] size = new int[rows.length()][];
				for (int j = 0; j < rows.length(); j++) {
					JSONArray row = rows.optJSONArray(j);
					size[j] = new int[row.length()];
					for (int k = 0; k < row.length(); k++) {
						size[j][k] = row.optInt(k);
					}
				}
				sizes.add(size);
			}
		}
		// Built after the three loops so that the styles, pictures and sizes are complete.
		// goodsList is passed by reference, so getGoodsList returns the same list the model holds.
		saleDetail = new MallSaleDetailModels(data.optString("sale_id"), data.optString("goods_name"),
				data.optString("category_id"), data.optString("price"), data.optString("main_picture"),
				data.optString("simple_desc"), pictures, data.optString("sale_volume"), goodsList,
				data.optString("area"), data.optString("logistic_freight"), sizes);
	}

	public MallSaleDetailModels getSaleDetail() {
		return saleDetail;
	}

	public List<MallSaleDetailGoodsListModel> getGoodsList() {
		return goodsList;
	}
}
