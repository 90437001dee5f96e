package com.dalmeto.bfflogin.api.bean
