/*
 * Has the same shape as ModelPlanMain, but its list holds ModelPlanSubDTH entries. The list
 * reference is stored and returned without a copy, and is null until set.
 */
package com.cyretra.pay2.model;

import java.util.List;

public class ModelPlanMainDTH {
    private String category;
    private List<ModelPlanSubDTH> plandetails;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<ModelPlanSubDTH> getPlandetails() {
        return plandetails;
    }

    public void setPlandetails(List<ModelPlanSubDTH> plandetails) {
        this.plandetails = plandetails;
    }
}
