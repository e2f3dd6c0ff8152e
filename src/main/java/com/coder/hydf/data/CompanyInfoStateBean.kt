/*
 * Groups an approval status, an enterprise id and two integer flags, all zero by default.
 */
package com.coder.hydf.data

data class CompanyInfoStateBean(
    var approvalStatus: Int = 0,
    var enterpriseId: Int = 0,
    var userEnterpriseJoinFlag: Int =0,
    var userEnterprisePrincipalFlag: Int = 0
)
