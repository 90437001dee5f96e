package com.beltador.trace;

public final class R {
    
    private R() {
    }

    public static final class string {
        
        public static int app_name = 2131623975;
        
        private string() {
        }
    }
    
}
