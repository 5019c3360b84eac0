/*
 * Qk customer detail plus visit tasks; taskList is null when absent.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class QkShopTaskEntity implements Serializable {
    public  QkDetailEntity shopInfo;
    public ArrayList<VisitHistoary> taskList ;
}
