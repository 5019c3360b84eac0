package com.brarolor.com.sale.api;

import com.brarolor.com.sale.customer.response.AreaRegistered;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.task.response.SalerChooseCustomerResponse;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;

/**
 * The search requests of the search screens. Like the list requests they search in, each is a
 * GET whose parameters (access_token, search, type, sale_id as the caller puts them) go into the
 * query string. The paths are those of HttpConstans, written out because an annotation takes
 * only constants; they are relative, so they follow the server address of AppConfig.json.
 */
public interface ApiService {

    /**
     * Leader's prospect search over the area (HttpConstans.s_customer_dirPotentialSearch).
     */
    @GET("s_customer/dirPotentialSearch")
    Observable<QkCustomerResponse> searchCustomers(@QueryMap Map<String, String> params);

    /**
     * Prospect search of one saler, given by sale_id (HttpConstans.s_customer_otentialSearch).
     */
    @GET("s_customer/potentialSearch")
    Observable<QkCustomerResponse> searchSaleCustomers(@QueryMap Map<String, String> params);

    /**
     * Public-sea search of a leader (HttpConstans.s_customer_dirPotentialSearch).
     */
    @GET("s_customer/dirPotentialSearch")
    Observable<QkCustomerResponse> searchManagerCustomers(@QueryMap Map<String, String> params);

    /**
     * Public-sea search of a saler (HttpConstans.s_customer_otentialSearch).
     */
    @GET("s_customer/potentialSearch")
    Observable<QkCustomerResponse> searchSalerCustomers(@QueryMap Map<String, String> params);

    /**
     * Leader's search of the successful prospects of the area
     * (HttpConstans.s_customer_dirPotentialSearch).
     */
    @GET("s_customer/dirPotentialSearch")
    Observable<QkCustomerResponse> searchAreaCustomer(@QueryMap Map<String, String> params);

    /**
     * Search of one saler's successful prospects (HttpConstans.s_customer_otentialSearch).
     */
    @GET("s_customer/potentialSearch")
    Observable<QkCustomerResponse> searchSaleCustomer(@QueryMap Map<String, String> params);

    /**
     * Leader's search of the registered customers of the team (HttpConstans.s_customer_regSearch).
     */
    @GET("s_customer/regSearch")
    Observable<AreaRegistered> searchAreaRegistered(@QueryMap Map<String, String> params);

    /**
     * Search of a saler's registered customers (HttpConstans.s_customer_search).
     */
    @GET("s_customer/search")
    Observable<AreaRegistered> searchSaleRegistered(@QueryMap Map<String, String> params);

    /**
     * Search of the customers a saler may pick for a new task
     * (HttpConstans.s_task_searchCustomernew).
     */
    @GET("s_task/searchCustomernew")
    Observable<SalerChooseCustomerResponse> getChooseCustomers(@QueryMap Map<String, String> params);
}
