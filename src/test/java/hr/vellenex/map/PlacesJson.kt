package hr.vellenex.map

/** A place as the places API answers it. */
fun placeJson(uuid: String, name: String, favorite: Boolean = false, closed: Boolean = false) = """{"uuid":"$uuid","name":"$name",
    "position":{"latitude":48.85,"longitude":2.35},"address":{"address1":"1 rue de Rivoli","address2":"","postal_code":"75001",
    "city":"Paris","country":"FR","formatted_address":"1 rue de Rivoli, Paris"},"is_favorite":$favorite,"is_closed":$closed,
    "is_blacklisted":false,"place_type":"merchant","icons":["meal_voucher"],
    "merchant_category":{"code":"5812","aggregated_code":"restaurant","description":"Restaurant"},"payment_networks":[],
    "eligible_wallets":[{"uuid":"w1","type":"meal_voucher","name":"Meal voucher","payment_networks":[]}],"ineligible_wallets":[],
    "distance":120}"""
